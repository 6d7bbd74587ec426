/*
 * Click listener for the helper's not-ready dialog: any button click cancels the dialog that
 * raised it.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	CancelDialogListener(ContactActionHelper dp) {
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
