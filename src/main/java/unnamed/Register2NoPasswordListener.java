/*
 * Dismisses the dialog, marks registration as confirmed without a password, and then calls
 * getPasswd with those flags already set on the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.RegisterActivity2;

public final class Register2NoPasswordListener implements DialogInterface.OnClickListener {
	
	public Register2NoPasswordListener(RegisterActivity2 activity) {
		this.activity = activity;
	}
	
	private RegisterActivity2 activity;

	@Override
	public final void onClick(final DialogInterface pDialog, final int pId) {
		pDialog.dismiss();
		this.activity.withPassword = false;
		this.activity.confirmed = true;
		RegisterActivity2.getPasswd(this.activity);
	}
}
