/*
 * Reports the send-code cancel event using the application context and then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.RegisterActivity1;

public final class RegisterDialogDismissListener implements DialogInterface.OnClickListener {
	
	private RegisterActivity1 activity;

	public RegisterDialogDismissListener(RegisterActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface pDialog, final int pWhich) {
		StatsReporter.report(this.activity.getApplicationContext(), EventIds.REGISTER_SEND_CODE_CANCEL, null, null);
		pDialog.dismiss();
	}
}
