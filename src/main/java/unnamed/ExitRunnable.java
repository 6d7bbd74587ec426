package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import com.ralreno.oncon.activity.LockPatternActivity;
import com.ralreno.oncon.application.MyApplication;

/**
 * 退出登录 from the lock screen: stops the services, clears the login and the session, then opens
 * the login screen.
 */
public final class ExitRunnable implements Runnable {
	private final ProgressDialog dialog;
	private final LockPatternActivity activity;

	public ExitRunnable(ProgressDialog dialog, LockPatternActivity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			AppUtils.stopAllServices();
			MyApplication.getInstance().appController.setLoginState("0");
			AppUtils.releasePrimarySession();
			AppUtils.cancelNotifications();
			UserSession.getInstance().release();
			UserSession.getInstance().clearLogin();
			XmppSession.releaseInstance();
			MyApplication.getInstance().appController.setLoggedIn(Boolean.valueOf(false));
		} catch (Exception e) {
			Log.e("com.ralreno.cqyd", e.getMessage(), e);
		} finally {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Intent intent = AppUtils.getLoginIntent(MyApplication.getInstance());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}
	}
}
