/*
 * Positive-button handler for the sync prompt shown when not on wifi: it cancels the dialog, then
 * starts the sync on the activity held by its owning click listener.
 */
package unnamed;

import android.content.DialogInterface;

final class EnterpriseSyncConfirmListener implements DialogInterface.OnClickListener {
	
	private EnterpriseValidateSyncClickListener owner;

	EnterpriseSyncConfirmListener(EnterpriseValidateSyncClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		owner.activity.startSync();
	}
}
