/*
 * On the negative button of the sync dialog, closes it, clears SynService.syncRunning and stops
 * the service held by the SyncHandler, so no account sync starts.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.service.SynService;

final class SyncNegativeListener implements DialogInterface.OnClickListener {
    private SyncHandler handler;

    SyncNegativeListener(SyncHandler syncHandler) {
        this.handler = syncHandler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SynService.syncRunning = false;
        this.handler.service.stopSelf();
    }
}
