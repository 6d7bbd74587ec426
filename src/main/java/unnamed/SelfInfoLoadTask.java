/*
 * Fetches user info through ImApiClient with no arguments and forwards the whole ApiResult to
 * SelfInfoActivity's handler, as what 1 when the code is "0" and what 2 otherwise.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.SelfInfoActivity;

public final class SelfInfoLoadTask implements Runnable {
	private SelfInfoActivity activity;

	public SelfInfoLoadTask(SelfInfoActivity selfInfoActivity) {
		this.activity = selfInfoActivity;
	}

	@Override
	public final void run() {
		ImApiClient apiClient = new ImApiClient(activity);
		ApiResult apiResult = apiClient.getUserInfo(new String[0]);
		// Putting the literal first means a null code takes the what 2 branch instead of throwing.
		if ("0".equals(apiResult.code)) {
			Message msg = Message.obtain();
			msg.obj = apiResult;
			msg.what = 1;
			SelfInfoActivity.getHandler(activity).sendMessage(msg);
		} else {
			Message msg = Message.obtain();
			msg.obj = apiResult;
			msg.what = 2;
			SelfInfoActivity.getHandler(activity).sendMessage(msg);
		}
	}
}
