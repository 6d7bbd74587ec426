/*
 * Tears down the session from the login screen: it stops services, releases login info and the
 * primary session, cancels notifications and closes databases. It then hides the progress view and
 * broadcasts the exit action.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.ralreno.oncon.activity.LoginActivity;

public final class LoginExitTask implements Runnable {

    private final LoginActivity activity;

    public LoginExitTask(LoginActivity.LoginHandler handler, LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The steps run in this order; if one throws, the rest are skipped and the error is only
        // logged.
        try {
            AppUtils.stopAllServices();
            if (activity.loginInfo != null) {
                activity.loginInfo.release();
            }
            AppUtils.releasePrimarySession();
            AppUtils.cancelNotifications();
            AppUtils.closeDatabases();
        } catch (Exception exception) {
            Log.e("com.example.app", exception.getMessage(), exception);
        } finally {
            // Because this is in finally, progress is hidden and the broadcast is sent even when
            // cleanup fails.
            activity.hideProgress();
            // Tell the rest of the app to shut down
            Intent intent = new Intent();
            intent.setAction("com.exit.app");
            activity.sendBroadcast(intent);
        }
    }
}
