/*
 * Dialog button handler that dismisses the dialog; the MessageMenuListener given to the
 * constructor is ignored.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	DismissClickListener(MessageMenuListener messageMenuListener) {

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
