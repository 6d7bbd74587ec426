/*
 * Dialog button handler built with a RegisterTask: it dismisses the dialog and calls startRegister
 * again on the activity that owns that task.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.enterprise.EnterpriseValidateActivity;

public final class EnterpriseValidateRetryListener implements DialogInterface.OnClickListener {
	
	private EnterpriseValidateActivity.RegisterTask owner;

	public EnterpriseValidateRetryListener(
			EnterpriseValidateActivity.RegisterTask owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		EnterpriseValidateActivity.getActivity(owner).startRegister();
	}
}
