package unnamed;

import android.content.DialogInterface;

final class SyncCancelListener2 implements DialogInterface.OnClickListener {
	
	/**
	 * The owner is accepted but not kept. Cancel only closes the prompt.
	 */
	SyncCancelListener2(EnterpriseValidateSyncClickListener owner) {
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
