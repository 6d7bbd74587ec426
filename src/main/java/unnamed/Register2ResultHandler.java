/*
 * Maps a bind callback code to a handler message. Code 1 sends what 7 and code -2 sends what 6
 * with the result text as obj. Any other code sends a bare message with what 0.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.RegisterActivity2;

public final class Register2ResultHandler implements RegisterActivity2.BindCallback {
	
	private RegisterActivity2 activity;
	
	public Register2ResultHandler(RegisterActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(final String pCode, final String pResult) {
		final Message msg = Message.obtain();
		if ("1".equals(pCode)) {
			msg.what = 7;
		} else if ("-2".equals(pCode)) {
			msg.what = 6;
			msg.obj = pResult;
		}
		RegisterActivity2.getHandler(this.activity).sendMessage(msg);
	}
}
