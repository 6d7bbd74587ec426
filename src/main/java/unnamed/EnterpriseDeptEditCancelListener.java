/*
 * Dialog button handler that only cancels the dialog it belongs to.
 */
package unnamed;

import android.content.DialogInterface;

final class EnterpriseDeptEditCancelListener implements DialogInterface.OnClickListener {
	EnterpriseDeptEditCancelListener(EnterpriseDeptEditHandler handler) {
	}

	@Override
	public final void onClick(final DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
