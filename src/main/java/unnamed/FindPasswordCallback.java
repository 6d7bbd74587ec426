/*
 * Forwards the password-recovery result to the activity's handler as message 1, with the result as
 * the message object.
 */
package unnamed;

import com.ralreno.oncon.activity.FindPasswordActivity;

public final class FindPasswordCallback implements LoadingDialogTask.DialogResultCallback {
    private FindPasswordActivity activity;

    public FindPasswordCallback(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(ApiResult result) {
        FindPasswordActivity.getHandler(this.activity).obtainMessage(1, result).sendToTarget();
    }
}
