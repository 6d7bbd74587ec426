/*
 * Dialog button handler that only dismisses the dialog it was clicked in. The activity passed to
 * the constructor is not stored.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

public final class DismissClickListener4 implements DialogInterface.OnClickListener {
	public DismissClickListener4( final IMGroupSettingActivity activity) {
	}

	public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}
