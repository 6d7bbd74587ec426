/*
 * Dialog button listener that just dismisses its dialog; the update-check task given to the
 * constructor is not stored or used.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.AboutActivity;

public final class AboutPopupDismissListener implements DialogInterface.OnClickListener {

	public AboutPopupDismissListener(AboutActivity.UpdateCheckTask task) {}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
