package unnamed;

import android.view.View;

import com.linj.camera.view.FocusImageView;

/**
 * Hides the focus indicator. GONE also frees the space it takes in the layout.
 */
public final class HideFocusRunnable implements Runnable {
	private FocusImageView focusImage;

	public HideFocusRunnable(FocusImageView focusImage) {
		this.focusImage = focusImage;
	}

	@Override
	public final void run() {
		focusImage.setVisibility(View.GONE);
	}
}
