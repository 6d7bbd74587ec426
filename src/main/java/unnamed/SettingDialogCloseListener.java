/*
 * Dialog button handler that only dismisses the dialog; the SettingActivity argument is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.SettingActivity;

public final class SettingDialogCloseListener implements
		DialogInterface.OnClickListener {

	public SettingDialogCloseListener(SettingActivity settingActivity) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
