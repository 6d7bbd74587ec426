/*
 * Ends the slide-out step of switching the input bar from its first layout to its second. When the
 * animation this listener is attached to finishes, the first layout is removed from layout and the
 * second layout starts the bar's push-in animation.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.ralreno.oncon.app.im.ui.common.IMMessageInputBar;

final class BarSwitchOutListener implements Animation.AnimationListener {
	private PanelToggleListener outer;

	BarSwitchOutListener(PanelToggleListener toggleClickListener) {
		this.outer = toggleClickListener;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// 动画结束之后，将第一个布局隐藏，第二个布局开始进入动画
		this.outer.inputBar.inputLayout1.setVisibility(View.GONE);
		this.outer.inputBar.inputLayout2.startAnimation(IMMessageInputBar
				.getPushInAnim(this.outer.inputBar));
	}
}
