/*
 * Dialog button handler built with a RegisterTask that only dismisses the dialog; the owner passed
 * to the constructor is not kept.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.enterprise.EnterpriseValidateActivity;

public final class EnterpriseValidateDismissListener implements DialogInterface.OnClickListener {
	
	public EnterpriseValidateDismissListener(
			EnterpriseValidateActivity.RegisterTask owner) {
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
