/*
 * Background job for SelfInfoFragment: it first posts code 2 to the fragment's handler, then
 * fetches the nickname for the current account and posts the result as code 1.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.application.MyApplication;

final class ContactFetchRunnable implements Runnable {
	private SelfInfoFragment fragment;

	ContactFetchRunnable(SelfInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		Message msg = this.fragment.handler.obtainMessage();
		msg.what = 2;
		this.fragment.handler.sendMessage(msg);

		ApiResult result = new ImApiClient(MyApplication.getInstance())
				.getNickname(AppUtils.nullToEmpty(UserSession.getInstance().account));
		// A null result posts nothing further, so only code 2 arrives.
		if (result != null) {
			Message resultMsg = this.fragment.handler.obtainMessage();
			resultMsg.what = 1;
			resultMsg.obj = result;
			this.fragment.handler.sendMessage(resultMsg);
		}
	}
}
