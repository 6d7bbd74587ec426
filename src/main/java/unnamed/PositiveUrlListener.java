package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.barcode.core.CaptureActivity;

/**
 * Opens the scanned link in the web screen and closes the scanner.
 */
public final class PositiveUrlListener implements DialogInterface.OnClickListener {
	private CaptureActivity activity;
	private final String url;

	public PositiveUrlListener(CaptureActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
		activity.finish();
	}
}
