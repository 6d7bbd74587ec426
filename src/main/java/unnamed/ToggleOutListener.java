/*
 * Middle step of switching the input bar from its second layout to its first. When push-out on
 * layout 2 ends, layout 2 is removed from layout and push-in starts on layout 1, whose end
 * ToggleInListener handles.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.ralreno.oncon.app.im.ui.common.IMMessageInputBar;

final class ToggleOutListener implements Animation.AnimationListener {
	private InputBarToggleClickListener outer;

	ToggleOutListener(InputBarToggleClickListener toggleClickListener) {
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
		// 动画结束之后，将第二个布局隐藏，第一个布局开始进入动画
		this.outer.inputBar.inputLayout2.setVisibility(View.GONE);
		this.outer.inputBar.inputLayout1.startAnimation(IMMessageInputBar
				.getPushInAnim(this.outer.inputBar));
	}
}
