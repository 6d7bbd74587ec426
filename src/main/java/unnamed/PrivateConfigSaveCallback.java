/*
 * Turns the save result into a message for the activity's handler. Code "0" sends what 1, and any
 * other code, including null, sends what 2; the result object is attached as obj either way. The
 * result itself must be non-null, because its code field is read.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.connections.PrivateConfigActivity;

public final class PrivateConfigSaveCallback implements
        LoadingDialogTask.DialogResultCallback {

    private PrivateConfigActivity activity;

    public PrivateConfigSaveCallback(PrivateConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(ApiResult result) {
        if ("0".equals(result.code)) {
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1;
            PrivateConfigActivity.getHandler(this.activity).sendMessage(
                    msg);
        } else {
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 2;
            PrivateConfigActivity.getHandler(this.activity).sendMessage(
                    msg);
        }
    }

}
