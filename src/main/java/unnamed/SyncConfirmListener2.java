package unnamed;

import android.content.DialogInterface;

final class SyncConfirmListener2 implements DialogInterface.OnClickListener {
	
	private EnterpriseValidateSyncClickListener owner;

	SyncConfirmListener2(EnterpriseValidateSyncClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		owner.activity.startSync();
	}
}
