/*
 * Handles the gallery item in the photo menu built by MyCollectionsMenuClickListener: it opens
 * image selection for that listener's activity with request code 2, then closes the menu.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.ralreno.oncon.activity.MyCollectionsActivity;

final class ImagePickListener implements OnClickListener {
	private MyCollectionsMenuClickListener listener;

	ImagePickListener(MyCollectionsMenuClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(View v) {
		ImageCompressor.openGallery(listener.activity, 2);
		MyCollectionsActivity.getMenuDialog(listener.activity).dismiss();
	}
}
