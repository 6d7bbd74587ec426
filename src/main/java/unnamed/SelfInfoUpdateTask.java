/*
 * Calls setUserInfo with the stored phone and code and reports to SelfInfoActivity's handler. What
 * 3 carries the ApiResult when the code is "0", and what 4 carries the phone string otherwise.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.ralreno.oncon.activity.SelfInfoActivity;

public final class SelfInfoUpdateTask implements Runnable {
	private SelfInfoActivity activity;
	private final String phone;
	private final String code;

	public SelfInfoUpdateTask(SelfInfoActivity selfInfoActivity, String phone, String code) {
		this.activity = selfInfoActivity;
		this.phone = phone;
		this.code = code;
	}

	@Override
	public final void run() {
		ImApiClient apiClient = new ImApiClient(activity);
		ApiResult result = apiClient.setUserInfo(phone, code);
		if ("0".equals(result.code)) {
			Message msg = Message.obtain();
			msg.obj = result;
			// On success, arg1 holds the phone value parsed as an int, so "2" gives 2, while a
			// null or empty value gives -1.
			if (!TextUtils.isEmpty(phone)) {
				msg.arg1 = Integer.parseInt(phone);
			} else {
				msg.arg1 = -1;
			}
			msg.what = 3;
			SelfInfoActivity.getHandler(activity).sendMessage(msg);
		} else {
			Message msg = Message.obtain();
			msg.obj = phone;
			msg.what = 4;
			SelfInfoActivity.getHandler(activity).sendMessage(msg);
		}
	}
}
