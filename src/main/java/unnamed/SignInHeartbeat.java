/*
 * Background loop that, while SignInActivity.isResumed is true, sleeps 30 seconds and then posts
 * what 4 to the activity's handler; an interrupt is only logged and the condition is checked
 * again.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.app.attence.SignInActivity;

public final class SignInHeartbeat implements Runnable {
    private SignInActivity activity;

    public SignInHeartbeat(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        while (SignInActivity.isResumed(activity)) {
            try {
                Thread.sleep(30000L);
                SignInActivity.getHandler(activity).sendEmptyMessage(4);
            } catch (InterruptedException e) {
                Log.e("com.ralreno.cqyd", e.getMessage(), e);
            }
        }
    }
}
