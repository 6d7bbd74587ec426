/*
 * Handles a two-way choice in SettingActivity. Item 0 reports SETTING_LOGOUT and shows the logout
 * dialog; any other item reports SETTING_EXIT and shows the exit dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.SettingActivity;

public final class SettingChoiceListener implements DialogInterface.OnClickListener {
	private SettingActivity activity;

	public SettingChoiceListener(SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			StatsReporter.onEvent(activity.getApplicationContext(),
					EventIds.SETTING_LOGOUT, null, null);
			// The isShowing check skips a second show call on a dialog already on screen.
			if (!activity.logoutDialog.isShowing())
				activity.logoutDialog.show();
		} else {
			StatsReporter.onEvent(activity.getApplicationContext(),
					EventIds.SETTING_EXIT, null, null);
			if (!activity.exitDialog.isShowing())
				activity.exitDialog.show();
		}
	}
}
