/*
 * Logs the user out from SettingActivity. It stops services, sets the login state to "0", releases
 * sessions and notifications, clears the stored login, drops the XMPP session, clears user data
 * and marks the user as logged out. The finally block always hides the progress dialog and opens
 * the login screen.
 */
package unnamed;

import android.content.Intent;

import com.ralreno.oncon.activity.SettingActivity;
import com.ralreno.oncon.application.MyApplication;

public final class SettingLogoutTask implements Runnable {
	private final SettingActivity activity;

	public SettingLogoutTask(SettingActivity.ActionHandler handler, SettingActivity activity) {
		this.activity=activity;
	}

	@Override
	public final void run() {
		// An exception stops the sequence at the failing step and is logged; the finally block
		// runs either way.
		try {
			AppUtils.stopAllServices();
			MyApplication.getInstance().appController.setLoginState("0");
			AppUtils.releasePrimarySession();
			AppUtils.cancelNotifications();
			UserSession.getInstance().release();
			UserSession.getInstance().clearLogin();
			XmppSession.releaseInstance();

			activity.clearUserData();
			MyApplication.getInstance().appController.setLoggedIn(Boolean.valueOf(false));
		} catch (Exception e) {
			Logger.error("com.ralreno.cqyd", e.getMessage(), e);
		} finally {
			activity.hideProgressDialog();
			Intent intent = AppUtils.getLoginIntent(activity);
			activity.startActivity(intent);
		}
	}
}
