/*
 * Handles the camera item in the photo menu built by MyCollectionsMenuClickListener: it starts a
 * capture for that listener's activity, then closes the menu.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.ralreno.oncon.activity.MyCollectionsActivity;

final class CameraPickListener implements OnClickListener {
	private MyCollectionsMenuClickListener listener;

	CameraPickListener(MyCollectionsMenuClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(View v) {
		// Request code 1 differs from the 2 used by ImagePickListener for the gallery item.
		ImageCompressor.takePhoto(listener.activity,
				1);
		MyCollectionsActivity.getMenuDialog(listener.activity).dismiss();
	}
}
