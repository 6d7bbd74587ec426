/*
 * Final step of switching the input bar back to its first layout: when the push-in animation it is
 * attached to ends, layout 1 is made visible. Start and repeat do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

final class ToggleInListener implements Animation.AnimationListener {
	private InputBarToggleClickListener outer;

	ToggleInListener(InputBarToggleClickListener toggleClickListener) {
		this.outer = toggleClickListener;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.outer.inputBar.inputLayout1.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
