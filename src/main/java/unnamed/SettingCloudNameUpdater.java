/*
 * On the UI thread, sets SettingActivity's cloud name label from the appShortName customization
 * value for the current mobile and language, falling back to the yixin_cloud string.
 */
package unnamed;

import android.text.TextUtils;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;

final class SettingCloudNameUpdater implements Runnable {
	private SettingCloudNameTask owner;

	SettingCloudNameUpdater(SettingCloudNameTask settingCloudNameTask) {
		this.owner = settingCloudNameTask;
	}

	@Override
	public final void run() {
		TerminalCstmDao terminalCstmDao = TerminalCstmDao.getInstance(UserSession.getInstance().mobile);
		// With no DAO instance, the label is left untouched.
		if (terminalCstmDao != null) {
			String appShortName = terminalCstmDao.getCstmValue("appShortName",
					BaseActivity.getLanguage());
			if (!TextUtils.isEmpty(appShortName)) {
				// A non-empty short name gets the cloud string appended, so short name X shows as
				// X followed by that string.
				owner.activity.cloudNameView.setText(appShortName
						+ MyApplication.getInstance().getString(R.string.cloud));
			} else {
				owner.activity.cloudNameView.setText(MyApplication
						.getInstance().getString(R.string.yixin_cloud));
			}
		}
	}
}
