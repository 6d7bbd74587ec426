/*
 * Dialog button handler for SnapPicImageActivity that only dismisses the dialog; it does not keep
 * the activity passed to its constructor.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.SnapPicImageActivity;

public final class DismissDialogListener5 implements
		DialogInterface.OnClickListener {

	public DismissDialogListener5(
			SnapPicImageActivity snapPicImageActivity) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
