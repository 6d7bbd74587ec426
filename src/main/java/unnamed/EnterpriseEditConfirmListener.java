package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.enterprise.EnterpriseEditActivity;

public final class EnterpriseEditConfirmListener implements DialogInterface.OnClickListener {
	private EnterpriseEditActivity activity;
	public EnterpriseEditConfirmListener(EnterpriseEditActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void onClick(final DialogInterface dialog, int whichButton) {
		// Closes the dialog first, then asks the activity to delete the branch.
		dialog.cancel();
		activity.deleteBranch();
	}
}
