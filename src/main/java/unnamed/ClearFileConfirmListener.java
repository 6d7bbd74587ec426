/*
 * Confirm-button listener that closes the dialog first and then hands the stored file to the
 * activity's update manager, whose installApk installs it.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.AboutActivity;

import java.io.File;

public final class ClearFileConfirmListener implements DialogInterface.OnClickListener {
	private AboutActivity activity;
	private final File file;

	public ClearFileConfirmListener(AboutActivity activity, File file) {
		this.activity = activity;
		this.file = file;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AboutActivity.getUpdateManager(activity).installApk(file);
	}
}
