/*
 * Dialog button listener that only dismisses the dialog; the activity passed to the constructor is
 * not kept.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.AboutActivity;

public final class AboutDismissListener implements DialogInterface.OnClickListener {

	public AboutDismissListener(AboutActivity activity) {}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
