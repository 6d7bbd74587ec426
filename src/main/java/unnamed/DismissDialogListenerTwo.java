/*
 * Dismisses the dialog on any button press; the activity passed to the constructor is not kept.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.camera.AlbumAty;

public final class DismissDialogListenerTwo implements
		DialogInterface.OnClickListener {

	public DismissDialogListenerTwo(AlbumAty activity) {

	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();

	}

}
