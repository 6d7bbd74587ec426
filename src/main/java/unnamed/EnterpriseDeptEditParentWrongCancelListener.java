/*
 * Confirm-button handler for the wrong-parent alert. Pressing it only cancels the alert, so the
 * user can pick another parent.
 */
package unnamed;

import android.content.DialogInterface;

final class EnterpriseDeptEditParentWrongCancelListener implements DialogInterface.OnClickListener {
	EnterpriseDeptEditParentWrongCancelListener(EnterpriseDeptEditSaveClickListener listener) {
	}

	@Override
	public final void onClick(final DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
