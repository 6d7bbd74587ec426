/*
 * Menu entry of MyQRCodeActivity that opens CaptureActivity with dealCode set to true, then closes
 * the menu dialog.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.ralreno.oncon.activity.MyQRCodeActivity;
import com.ralreno.oncon.barcode.core.CaptureActivity;

public final class ScanQrClickListener implements OnClickListener {
	private MyQRCodeActivity activity;

	public ScanQrClickListener(MyQRCodeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(activity, CaptureActivity.class);
		intent.putExtra("dealCode", true);
		activity.startActivity(intent);
		// The dialog is dismissed after startActivity, so it is gone when the user returns.
		MyQRCodeActivity.getMenuDialog(activity).dismiss();
	}

}
