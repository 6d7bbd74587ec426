/*
 * On the positive button, closes the dialog and sends message 1 to SynService's handler. Its
 * payload is index 2, the account, of the {count, name, account} array that SyncResultCallback
 * builds, so the array needs at least three elements.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.service.SynService;

/**
 * 页面确认OK操作
 */
final class SyncConfirmListener implements DialogInterface.OnClickListener {
    private final String[] data;
    private SyncHandler handler;

    SyncConfirmListener(SyncHandler syncHandler, String[] data) {
        this.handler = syncHandler;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SynService.getHandler(this.handler.service).obtainMessage(1, this.data[2]).sendToTarget();
    }
}
