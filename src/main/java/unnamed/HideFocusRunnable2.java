package unnamed;

import android.view.View;

import com.linj.camera.view.FocusImageView;

/**
 * Hides the focus indicator, freeing its layout space as GONE.
 */
public final class HideFocusRunnable2 implements Runnable {
	private FocusImageView focusImage;

	public HideFocusRunnable2(FocusImageView focusImage) {
		this.focusImage = focusImage;
	}

	@Override
	public final void run() {
		focusImage.setVisibility(View.GONE);
	}
}
