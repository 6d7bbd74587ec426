package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.barcode.core.CaptureActivity;

/**
 * Closes the scanner when the camera-error dialog is confirmed or cancelled.
 */
public final class CameraErrorFinishListener implements DialogInterface.OnClickListener,
		DialogInterface.OnCancelListener {
	private CaptureActivity activity;

	public CameraErrorFinishListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
