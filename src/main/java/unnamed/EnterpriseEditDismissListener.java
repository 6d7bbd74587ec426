/*
 * Dialog button handler that only cancels its dialog when pressed, leaving the enterprise edit
 * screen unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.enterprise.EnterpriseEditActivity;

public final class EnterpriseEditDismissListener implements DialogInterface.OnClickListener {
	public EnterpriseEditDismissListener(EnterpriseEditActivity activity) {

	}

	@Override
	public final void onClick(final DialogInterface dialog, int whichButton) {
		dialog.cancel();
	}
}
