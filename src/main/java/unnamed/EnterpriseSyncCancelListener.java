/*
 * Negative-button handler for the sync prompt shown when not on wifi; it cancels the dialog and
 * starts no sync.
 */
package unnamed;

import android.content.DialogInterface;

final class EnterpriseSyncCancelListener implements DialogInterface.OnClickListener {
	
	EnterpriseSyncCancelListener(EnterpriseValidateSyncClickListener owner) {
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
