/*
 * Posts SettingCloudNameUpdater to SettingActivity's UI thread; the updater reaches the activity
 * through this task's field.
 */
package unnamed;

import com.ralreno.oncon.activity.SettingActivity;

public final class SettingCloudNameTask implements Runnable {
	final  SettingActivity activity;
	
	public SettingCloudNameTask(SettingActivity settingActivity) {
		this.activity=settingActivity;
	}

	@Override
	public final void run() {
		activity.runOnUiThread(new SettingCloudNameUpdater(this));
	}
}
