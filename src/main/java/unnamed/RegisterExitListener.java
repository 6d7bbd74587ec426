/*
 * Exit button handler for a registration dialog. It shows an exiting progress message and runs the
 * logout steps on a new thread.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import com.ralreno.oncon.activity.RegisterActivity2;

public final class RegisterExitListener implements DialogInterface.OnClickListener {

    /**
     * Package-visible so the exit task can reach the activity through this listener.
     */
    RegisterActivity2 activity = null;

    public RegisterExitListener(RegisterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            activity.showProgress(com.ralreno.cqyd.R.string.exiting, false);
            new Thread(new RegisterExitTask(this)).start();
        } catch (Exception e) {
            // Errors from showing progress or starting the thread are only logged, and the dialog
            // click has no other effect.
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
    }
}
