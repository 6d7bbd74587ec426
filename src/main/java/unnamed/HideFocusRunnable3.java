package unnamed;

import android.view.View;

import com.linj.camera.view.FocusImageView;

/**
 * Hides the focus indicator by setting it to GONE.
 */
public final class HideFocusRunnable3 implements Runnable {
	private FocusImageView focusImage;

	public HideFocusRunnable3(FocusImageView focusImage) {
		this.focusImage = focusImage;
	}

	@Override
	public final void run() {
		focusImage.setVisibility(View.GONE);
	}
}
