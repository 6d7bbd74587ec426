/*
 * Dialog button handler that only dismisses the dialog; the activity passed to the constructor is
 * not kept.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.PersonalContactSettingActivity;

public final class CancelDialogListener implements
		DialogInterface.OnClickListener {
	public CancelDialogListener(PersonalContactSettingActivity activity) {
	}

	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}

}
