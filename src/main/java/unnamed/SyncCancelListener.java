/*
 * When the sync dialog is cancelled, clears SynService.syncRunning and stops the service held by
 * the SyncHandler, ending the sync as the negative button does.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.service.SynService;

/**
 * 页面Cancel操作
 */
final class SyncCancelListener implements DialogInterface.OnCancelListener {
    private SyncHandler handler;

    SyncCancelListener(SyncHandler syncHandler) {
        this.handler = syncHandler;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        SynService.syncRunning = false;
        this.handler.service.stopSelf();
    }
}
