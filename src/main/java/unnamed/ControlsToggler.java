/*
 * Hides the video call controls. With animations disabled it hides them at once; otherwise it
 * slides the menu out with ControlsHideListener attached and slides the switch-camera label out
 * the other way.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.ralreno.oncon.app.im.ui.VideoCallActivity;

public final class ControlsToggler implements Runnable {
	VideoCallActivity activity;

	public ControlsToggler(VideoCallActivity videoCallActivity) {
		this.activity = videoCallActivity;
	}

	public final void run() {
		// The immediate path uses GONE for the menu but INVISIBLE for the label, so the label
		// keeps its space in the layout.
		if (VideoCallActivity.isAnimationsDisabled(this.activity)) {
			VideoCallActivity.getMenu(this.activity)
					.setVisibility(View.GONE);
			VideoCallActivity.getSwitchCameraText(this.activity)
					.setVisibility(View.INVISIBLE);
			return;
		}
		Animation anim = VideoCallActivity.getSlideOutTopToBottomAnim(this.activity);
		anim.setAnimationListener(new ControlsHideListener(this));
		VideoCallActivity.getMenu(this.activity)
				.startAnimation(anim);
		// The label only animates when more than one camera exists, matching
		// ControlsAnimationListener, which only shows it in that case.
		if (VideoCallActivity.getCameraCount(this.activity) > 1) {
			VideoCallActivity.getSwitchCameraText(this.activity)
					.startAnimation(VideoCallActivity.getSlideOutBottomToTopAnim(this.activity));
		}
	}
}
