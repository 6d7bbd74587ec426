/*
 * Dialog button handler that only dismisses the dialog; the activity passed to the constructor is
 * not kept.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.im.ui.UnInstalledClientMemListActivity;

public final class CancelClickListener implements DialogInterface.OnClickListener {
	public CancelClickListener(UnInstalledClientMemListActivity activity) {
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
