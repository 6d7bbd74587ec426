/*
 * Background body of a complaint submission. It marks the activity as submitted, sends the report
 * for the activity's mobile number, and posts the ApiResult to the activity's handler. The message
 * has what 1 when the result code is "0" and what 2 otherwise.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.connections.ComplainActivity;

public final class ComplainSubmitTask implements Runnable {
    private final String content;
    private ComplainActivity activity;
    private final String reason;

    public ComplainSubmitTask(ComplainActivity activity, String reason, String content) {
        super();
        this.activity = activity;

        this.reason = reason;
        this.content = content;
    }

    @Override
    public final void run() {
        // Set before the request so the submit listener ignores further taps while it runs.
        // Nothing here resets it, even when the request fails.
        ComplainActivity.markSubmitted(this.activity, true);
        ApiResult result = new ImApiClient(this.activity).reportPerson(ComplainActivity.getMobile(this.activity), this.reason, this.content);
        if("0".equals(result.code)) {
            Message successMessage = Message.obtain();
            successMessage.obj = result;
            successMessage.what = 1;
            ComplainActivity.getHandler(this.activity).sendMessage(successMessage);
        }
        else {
            Message failMessage = Message.obtain();
            failMessage.obj = result;
            failMessage.what = 2;
            ComplainActivity.getHandler(this.activity).sendMessage(failMessage);
        }
    }
}
