/*
 * Background thread that asks the activity's group info to destroy the group, then reports the
 * boolean outcome to the activity's message handler.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

/**
 * @Description 群解散的线程
 */
public final class DestroyGroupThread extends Thread {
	private IMGroupSettingActivity activity;

	public DestroyGroupThread( final IMGroupSettingActivity activity2) {
		this.activity = activity2;
	}

	public final void run() {
		boolean flag = IMGroupSettingActivity.getGroupInfo(this.activity).destroy();
		// The outcome travels as a bare code: 4 when destroy returns true, 5 otherwise.
		if (flag) {
			IMGroupSettingActivity.getMessageHandler(this.activity).sendEmptyMessage(
					4);
		} else {
			IMGroupSettingActivity.getMessageHandler(this.activity).sendEmptyMessage(
					5);
		}
	}
}
