/*
 * Logout sequence started by the exit listener on its own thread. It stops services, sets the
 * login state to "0", releases sessions, cancels notifications, clears the user session and cache,
 * and removes OAuth data.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.ralreno.oncon.application.MyApplication;

final class RegisterExitTask implements Runnable {
    private RegisterExitListener exitListener;

    RegisterExitTask(RegisterExitListener listener) {
        exitListener = listener;
    }

    @Override
    public final void run() {
        try {
            AppUtils.stopAllServices();
            MyApplication.getInstance().appController.setLoginState("0");
            AppUtils.releasePrimarySession();

            AppUtils.cancelNotifications();

            UserSession.getInstance().clear();
            UserSession.getInstance().clearCache();
            XmppSession.releaseInstance();
            exitListener.activity.removeOauth();
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        } finally {
            exitListener.activity.hideProgress();
            Intent intent = AppUtils.getLoginIntent(exitListener.activity);
            exitListener.activity.startActivity(intent);
        }
    }
}
