/*
 * Positive-button handler for the employee delete confirmation: it cancels the dialog first, then
 * asks the owning listener's edit activity to delete the employee.
 */
package unnamed;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	
	private EmployeeEditDeleteClickListener owner;

	DeleteConfirmListener(EmployeeEditDeleteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		owner.activity.deleteEmployee();
	}
}
