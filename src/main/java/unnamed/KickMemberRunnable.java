package unnamed;

import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

/*
 * @Description 删除群成员的后置线程
 */
public final class KickMemberRunnable implements Runnable {
	final IMGroupSettingActivity activity;
	private final String memberId;

	public KickMemberRunnable(IMGroupSettingActivity activity2, String memberId2) {
		this.activity = activity2;
		this.memberId = memberId2;
	}

	/**
	 * The kick runs on this thread; the result is posted with runOnUiThread so the toast and
	 * hideProgress run on the UI thread.
	 */
	public final void run() {
		boolean result = IMGroupSettingActivity.getGroupInfo(this.activity).kickMember(this.memberId);

		this.activity.runOnUiThread(new KickResultRunnable(this, result));
	}
}
