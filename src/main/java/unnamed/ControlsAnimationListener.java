/*
 * Listener for the video call controls' show animation: when it starts, the menu is made visible,
 * and the switch-camera label too if more than one camera is reported.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.ralreno.oncon.app.im.ui.VideoCallActivity;

public final class ControlsAnimationListener implements Animation.AnimationListener {
	private VideoCallActivity activity;

	public ControlsAnimationListener(VideoCallActivity videoCallActivity) {
		this.activity = videoCallActivity;
	}

	public final void onAnimationStart(Animation animation) {
		VideoCallActivity.getMenu(this.activity)
				.setVisibility(View.VISIBLE);
		if (VideoCallActivity.getCameraCount(this.activity) > 1) {
			VideoCallActivity.getSwitchCameraText(this.activity)
					.setVisibility(View.VISIBLE);
		}
	}

	public final void onAnimationEnd(Animation animation) {
		// Detaching itself at the end means a later run of the same Animation object does not show
		// the controls again unless a listener is set anew.
		animation.setAnimationListener(null);
	}

	public final void onAnimationRepeat(Animation animation) {
	}
}
