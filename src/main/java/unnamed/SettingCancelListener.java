/*
 * Dialog button handler for SettingActivity that dismisses the dialog and then posts a message
 * with what 2 to the activity's handler, which decides what follows.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Message;

import com.ralreno.oncon.activity.SettingActivity;

public final class SettingCancelListener implements
		DialogInterface.OnClickListener {
	private SettingActivity activity;

	public SettingCancelListener(SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		android.os.Message msg = new android.os.Message();
		msg.what = 2;
		SettingActivity.getHandler(activity).sendMessage(msg);
	}
}
