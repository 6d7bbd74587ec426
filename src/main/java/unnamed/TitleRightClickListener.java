package unnamed;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.ralreno.oncon.barcode.core.CaptureActivity;

/**
 * Picks a picture from the album to read a code from (request 8).
 */
public final class TitleRightClickListener implements View.OnClickListener {
	private CaptureActivity activity;

	public TitleRightClickListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, 8);
	}
}
