/*
 * Negative-button handler for the employee delete confirmation; it only cancels the dialog and
 * keeps no reference to its owner.
 */
package unnamed;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
	
	DeleteCancelListener(EmployeeEditDeleteClickListener owner) {
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
