/*
 * Dismisses the dialog and logs the register event to the analytics agent. It then marks
 * registration as confirmed without a password and calls getPasswd, using the same flag steps as
 * Register2NoPasswordListener.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.RegisterActivity2;
import com.umeng.analytics.MobclickAgent;

public final class Register2RegisterConfirmListener implements DialogInterface.OnClickListener {
	
	public Register2RegisterConfirmListener(RegisterActivity2 activity) {
		this.activity = activity;
	}
	
	private RegisterActivity2 activity;

	@Override
	public final void onClick(final DialogInterface pDialog, final int pWhich) {
		pDialog.dismiss();
		MobclickAgent.onEvent(this.activity, "oncon_register_regist");
		this.activity.withPassword = false;
		this.activity.confirmed = true;
		RegisterActivity2.getPasswd(this.activity);
	}

}
