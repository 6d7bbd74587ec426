/*
 * Delete button handler on the employee edit screen. It does nothing but warn when the network is
 * unavailable and refuses to delete the enterprise's creator. Otherwise it asks for confirmation
 * in a dialog whose buttons are DeleteConfirmListener and DeleteCancelListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EmployeeEditActivity;
import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;

public final class EmployeeEditDeleteClickListener implements View.OnClickListener {

	/**
	 * Package-private so DeleteConfirmListener can reach the activity through its owner.
	 */
	EmployeeEditActivity activity;

	public EmployeeEditDeleteClickListener(EmployeeEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// The network check runs first, so the offline warning appears even when the employee is
		// the creator.
		if (EmployeeEditActivity.getNetworkChecker(activity).isAvailable()) {
			// the creator of the enterprise cannot be deleted
			if(EnterpriseEditTreeActivity.selectedEnterprise.creator.equals(
					activity.employee.mobile)) {
				// Matching is by mobile number against the creator of the static
				// selectedEnterprise, which must be set before this click.
				activity.showToastRes(R.string.enter_error_delete_creator);
			} else {
				// On confirm, control passes to the activity's deleteEmployee.
				new AlertDialog.Builder(activity)
				.setTitle(activity.getString(R.string.memo))
				.setMessage(activity.getString(R.string.enter_delemp_confirm))
				.setPositiveButton(activity.getString(R.string.confirm),
						new DeleteConfirmListener(this))
				.setNegativeButton(activity.getString(R.string.cancel),
						new DeleteCancelListener(this)).show();	
			}
		} else {
			activity.showToastRes(R.string.im_warning_network_check);
		}
	}
}
