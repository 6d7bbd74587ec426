/*
 * Removes one member from the activity's group on a worker thread, then passes the boolean result
 * to the UI thread to show the outcome.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

/*
 * @Description 删除群成员的后置线程
 */
public final class KickMemberRunnable implements Runnable {
	/**
	 * Package-visible and final so KickResultRunnable can reach the activity.
	 */
	final IMGroupSettingActivity activity;
	private final String memberId;

	public KickMemberRunnable(IMGroupSettingActivity activity, String memberId) {
		this.activity = activity;
		this.memberId = memberId;
	}

	public final void run() {
		boolean result = IMGroupSettingActivity.getGroupInfo(this.activity).kickMember(this.memberId);

		this.activity.runOnUiThread(new KickResultRunnable(this, result));
	}
}
