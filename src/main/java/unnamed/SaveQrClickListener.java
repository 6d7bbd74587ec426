/*
 * Menu entry of MyQRCodeActivity that saves the current QR bitmap through QrImageSaver, shows the
 * saved toast and closes the menu dialog.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.MyQRCodeActivity;

public final class SaveQrClickListener implements OnClickListener {
	private MyQRCodeActivity activity;
	private final QrImageSaver saver;

	public SaveQrClickListener(MyQRCodeActivity activity,
			QrImageSaver saver) {
		this.activity = activity;
		this.saver = saver;
	}

	public final void onClick(View v) {
		// The save runs on the click thread before the toast and the dismissal.
		QrImageSaver.save(MyQRCodeActivity.getQrBitmap(activity), activity);
		activity.showToast(activity.getResources().getString(R.string.saved));
		MyQRCodeActivity.getMenuDialog(activity).dismiss();
	}

}
