/*
 * Background loop that, while SignOutActivity.isLocationPending is true, sleeps 30 seconds and
 * then posts what 4 to the activity's message handler; an interrupt is only logged and the loop
 * checks again.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.app.attence.SignOutActivity;

public final class SignOutHeartbeat implements Runnable {
    private SignOutActivity activity;

    public SignOutHeartbeat(SignOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        while (SignOutActivity.isLocationPending(activity)) {
            try {
                Thread.sleep(30000L);
                SignOutActivity.getMessageHandler(activity).sendEmptyMessage(4);
            } catch (InterruptedException e) {
                Log.e("com.ralreno.cqyd", e.getMessage(), e);
            }
        }
    }
}
