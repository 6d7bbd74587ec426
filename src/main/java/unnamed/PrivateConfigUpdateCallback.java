/*
 * Reports the update result to the activity's handler as what 3 when the code is "0" and what 4
 * otherwise, carrying the result in obj. Since the save callback uses 1 and 2 on the same handler,
 * the two requests can be told apart.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.connections.PrivateConfigActivity;

public final class PrivateConfigUpdateCallback implements
        LoadingDialogTask.DialogResultCallback {

    private PrivateConfigActivity activity;

    public PrivateConfigUpdateCallback(PrivateConfigActivity privateConfigActivity) {
        this.activity = privateConfigActivity;
    }

    @Override
    public final void onResult(ApiResult result) {
        if ("0".equals(result.code)) {
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 3;
            PrivateConfigActivity.getHandler(this.activity).sendMessage(
                    msg);
        } else {
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 4;
            PrivateConfigActivity.getHandler(this.activity).sendMessage(
                    msg);
        }
    }

}
