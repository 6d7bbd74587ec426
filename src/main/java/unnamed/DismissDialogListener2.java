/*
 * Dismisses the dialog on any button press; the activity passed to the constructor is not kept.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.camera.AlbumAty;

public final class DismissDialogListener2 implements
		DialogInterface.OnClickListener {

	public DismissDialogListener2(AlbumAty activity) {

	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();

	}

}
