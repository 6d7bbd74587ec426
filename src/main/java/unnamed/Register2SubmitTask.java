/*
 * Sends the mobile-number update request and reports its outcome to the activity's handler. The
 * ApiResult goes as obj, and the what value depends on the result code.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.RegisterActivity2;

public final class Register2SubmitTask implements Runnable {
	
	private RegisterActivity2 activity;
	private final String code;

	public Register2SubmitTask(RegisterActivity2 activity, final String pCode) {
		this.activity = activity;
		this.code = pCode;
	}

	@Override
	public final void run() {
		// The number is the country code followed by the mobile, so 0086 and 123 give 0086123, and
		// the country code is also passed on its own. The code of apiResult is read without a null
		// check.
		final ApiResult apiResult = new ImApiClient(this.activity).updateMobile(UserSession.getInstance().account,
				this.activity.countryCode + this.activity.mobile, this.code, this.activity.countryCode);
		// Codes 01 and 02 both map to what 11.
		if ("01".equals(apiResult.code)) {
			final Message message = Message.obtain();
			message.obj = apiResult;
			message.what = 11;
			RegisterActivity2.getHandler(this.activity).sendMessage(message);
		} else if ("02".equals(apiResult.code)) {
			final Message message = Message.obtain();
			message.obj = apiResult;
			message.what = 11;
			RegisterActivity2.getHandler(this.activity).sendMessage(message);
		} else if ("2".equals(apiResult.code)) {
			final Message message = Message.obtain();
			message.obj = apiResult;
			message.what = 13;
			RegisterActivity2.getHandler(this.activity).sendMessage(message);
		} else if ("3".equals(apiResult.code)) {
			final Message message = Message.obtain();
			message.obj = apiResult;
			message.what = 14;
			RegisterActivity2.getHandler(this.activity).sendMessage(message);
		} else if ("4".equals(apiResult.code)) {
			final Message message = Message.obtain();
			message.obj = apiResult;
			message.what = 15;
			RegisterActivity2.getHandler(this.activity).sendMessage(message);
		} else if ("5".equals(apiResult.code)) {
			final Message message = Message.obtain();
			message.obj = apiResult;
			message.what = 16;
			RegisterActivity2.getHandler(this.activity).sendMessage(message);
		} else {
			final Message message = Message.obtain();
			message.obj = apiResult;
			message.what = 12;
			RegisterActivity2.getHandler(this.activity).sendMessage(message);
		}
	}
}
