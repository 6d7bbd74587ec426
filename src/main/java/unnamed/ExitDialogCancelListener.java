/*
 * Dialog button handler that dismisses the activity's exit dialog, fetched from the activity
 * rather than taken from the dialog passed to onClick.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

public final class ExitDialogCancelListener implements DialogInterface.OnClickListener {
	private IMGroupSettingActivity activity;

	public ExitDialogCancelListener(final IMGroupSettingActivity activity2) {
		this.activity = activity2;
	}

	public final void onClick(final DialogInterface dialogInterface, int whichButton) {
		IMGroupSettingActivity.getExitDialog(this.activity).dismiss();
	}
}
