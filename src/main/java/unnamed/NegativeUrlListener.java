package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.barcode.core.CaptureActivity;

/**
 * Declines to open the scanned link and goes back to scanning.
 */
public final class NegativeUrlListener implements DialogInterface.OnClickListener {
	private CaptureActivity activity;

	public NegativeUrlListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.restartPreviewDelayed(0L);
	}
}
