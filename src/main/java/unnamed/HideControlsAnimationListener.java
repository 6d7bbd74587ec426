/*
 * ToggleControlsTask sets this listener on the hide animation. When that animation ends, the
 * listener sets the controls view, top bar and bottom bar of the task's activity to GONE. It then
 * removes itself from the animation, so later runs of that animation do not hide the bars through
 * it.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.ralreno.oncon.app.sip.ui.IncallActivity;

/**
 * 隐藏动画结束后隐藏通话操控栏
 * 
 */
final class HideControlsAnimationListener implements Animation.AnimationListener {
	private ToggleControlsTask task;
	
	HideControlsAnimationListener(ToggleControlsTask task) {
		this.task = task;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		IncallActivity.getControlsView(task.activity).setVisibility(
		        View.GONE);
		IncallActivity.getTopBar(task.activity).setVisibility(View.GONE);
		IncallActivity.getBottomBar(task.activity).setVisibility(View.GONE);
		animation.setAnimationListener(null);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}
}
