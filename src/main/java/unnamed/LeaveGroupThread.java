/*
 * Worker thread that calls leave on the activity's group info and reports the boolean outcome as
 * code 4 for success or 5 for failure.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

public final class LeaveGroupThread extends Thread {
	private IMGroupSettingActivity activity;

	public LeaveGroupThread( final IMGroupSettingActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		boolean flag = IMGroupSettingActivity.getGroupInfo(this.activity).leave();
		if (flag) {
			IMGroupSettingActivity.getMessageHandler(this.activity).sendEmptyMessage(
					4);
		} else {
			IMGroupSettingActivity.getMessageHandler(this.activity).sendEmptyMessage(
					5);
		}
	}
}
