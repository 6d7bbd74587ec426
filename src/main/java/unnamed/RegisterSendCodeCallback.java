/*
 * Bind callback for the resend dialog. Code 1 becomes message 7, code -2 becomes message 6 with
 * the result text, and other codes become what 0. The message goes to the handler of the activity
 * reached through the dialog listener's step handler.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.RegisterActivity1;
import com.ralreno.oncon.activity.RegisterActivity2;

final class RegisterSendCodeCallback implements RegisterActivity2.BindCallback {
	
	private RegisterSendCodeDialogListener dialogListener;
	
	RegisterSendCodeCallback(RegisterSendCodeDialogListener dialogListener) {
		this.dialogListener = dialogListener;
	}

	@Override
	public final void onResult(final String code, final String result) {
		final Message message = Message.obtain();
		if ("1".equals(code)) {
			message.what = 7;
		} else if ("-2".equals(code)) {
			message.what = 6;
			message.obj = result;
		}
		RegisterActivity1.getHandler(RegisterActivity1.RegisterStepHandler.getActivity(this.dialogListener.sendTask)).sendMessage(message);
	}
}
