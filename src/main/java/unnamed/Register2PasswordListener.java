/*
 * Dismisses the dialog, marks registration as confirmed with withPassword set to true, and then
 * calls getPasswd with those flags already set.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.RegisterActivity2;

public final class Register2PasswordListener implements DialogInterface.OnClickListener {
	
	private RegisterActivity2 activity;
	
	public Register2PasswordListener(RegisterActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface pDialog, final int pWhich) {
		pDialog.dismiss();
		this.activity.withPassword = true;
		this.activity.confirmed = true;
		RegisterActivity2.getPasswd(this.activity);
	}
}
