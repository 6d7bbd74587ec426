/*
 * Confirm-button handler for the no-network alert. Pressing it only cancels the alert and leaves
 * the form as it was.
 */
package unnamed;

import android.content.DialogInterface;

final class EnterpriseDeptAddNetworkCancelListener implements DialogInterface.OnClickListener {
	EnterpriseDeptAddNetworkCancelListener(EnterpriseDeptAddSubmitClickListener listener) {
	}

	@Override
	public final void onClick(final DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
