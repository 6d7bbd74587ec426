package unnamed;

import android.content.DialogInterface;
import android.os.Message;

import com.ralreno.oncon.activity.LoginActivity;

/**
 * OK按钮监听
 * 
 */
public final class LoginDialogOkListener implements DialogInterface.OnClickListener {
	
	private LoginActivity activity;

	public LoginDialogOkListener(LoginActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Message 7 goes to loginHandler. What it does is up to LoginActivity's handler.
		dialog.dismiss();
		Message message = Message.obtain(); 
		message.what = 7;
		activity.loginHandler.sendMessage(message);
	}

}
