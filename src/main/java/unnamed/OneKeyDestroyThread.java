/*
 * Worker thread started by the destroy confirm listener. It destroys the group in one call, using
 * the group's id and the signed-in user's id, then posts 4 on success or 5 on failure to the
 * activity's message handler.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

final class OneKeyDestroyThread extends Thread {
	private DestroyConfirmClickListener confirmListener;
		
	OneKeyDestroyThread(final DestroyConfirmClickListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	public final void run() {
		String groupId = IMGroupSettingActivity.getGroupInfo(this.confirmListener.activity).groupid;
		// The user id comes from the UserSession singleton, not from the activity.
		String userId = UserSession.getInstance().userId;
		boolean flag = IMGroupSettingActivity.getGroupInfo(this.confirmListener.activity).one_key_destroy(groupId, userId);

		if (flag) {
			IMGroupSettingActivity.getMessageHandler(this.confirmListener.activity).sendEmptyMessage(4);
		} else {
			IMGroupSettingActivity.getMessageHandler(this.confirmListener.activity).sendEmptyMessage(5);
		}
	}
}
