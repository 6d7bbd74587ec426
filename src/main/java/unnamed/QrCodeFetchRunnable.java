/*
 * Fetches the user info for MyQRCodeActivity off the UI thread and posts the whole result to its
 * handler, as code 1 on success or code 2 otherwise.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.MyQRCodeActivity;

public final class QrCodeFetchRunnable implements Runnable {
	private MyQRCodeActivity activity;

	public QrCodeFetchRunnable(MyQRCodeActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		ApiResult ret = new ImApiClient(activity).getUserInfo(new String[0]);
		// Comparing from the literal means a null code takes the code-2 branch.
		if ("0".equals(ret.code)) {
			Message msg = Message.obtain();
			msg.obj = ret;
			msg.what = 1;
			MyQRCodeActivity.getHandler(activity).sendMessage(msg);
		} else {
			Message msg = Message.obtain();
			msg.obj = ret;
			msg.what = 2;
			MyQRCodeActivity.getHandler(activity).sendMessage(msg);
		}
	}

}
