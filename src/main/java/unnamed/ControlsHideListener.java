package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.ralreno.oncon.app.im.ui.VideoCallActivity;

/**
 * Hides the menu and the switch-camera text once the slide-out animation ends.
 */
final class ControlsHideListener implements Animation.AnimationListener {
	private final ControlsToggler toggler;

	ControlsHideListener(ControlsToggler toggler) {
		this.toggler = toggler;
	}

	public final void onAnimationEnd(Animation animation) {
		VideoCallActivity.getMenu(toggler.activity).setVisibility(View.GONE);
		VideoCallActivity.getSwitchCameraText(toggler.activity).setVisibility(View.INVISIBLE);
		animation.setAnimationListener(null);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
