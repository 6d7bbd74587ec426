/*
 * Releases app state when exiting from SettingActivity: services, session, notifications and
 * databases, in that order. Any exception is logged, and the finally block always hides the
 * progress dialog and broadcasts the com.exit.app action.
 */
package unnamed;

import android.content.Intent;

import com.ralreno.oncon.activity.SettingActivity;

public final class SettingExitTask implements Runnable {
	private final SettingActivity activity;

	public SettingExitTask(SettingActivity.ActionHandler handler, SettingActivity activity) {
		this.activity=activity;
		
	}

	@Override
	public final void run() {
		// A failing step skips the remaining release calls, but the broadcast still runs.
		try {
			AppUtils.stopAllServices();
			UserSession.getInstance().release();
			AppUtils.releasePrimarySession();
			AppUtils.cancelNotifications();
			AppUtils.closeDatabases();
		} catch (Exception e) {
			Logger.error("com.ralreno.cqyd", e.getMessage(), e);
		} finally {
			activity.hideProgressDialog();
			Intent intent = new Intent();
			intent.setAction("com.exit.app");
			activity.sendBroadcast(intent);
		}
	}
}
