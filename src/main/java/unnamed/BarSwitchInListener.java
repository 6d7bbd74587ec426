/*
 * Animation listener that makes the input bar's second layout visible when its animation ends,
 * reaching the bar through the PanelToggleListener passed in; start and repeat do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

final class BarSwitchInListener implements Animation.AnimationListener {
	private PanelToggleListener outer;

	BarSwitchInListener(PanelToggleListener toggleClickListener) {
		this.outer = toggleClickListener;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.outer.inputBar.inputLayout2.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
