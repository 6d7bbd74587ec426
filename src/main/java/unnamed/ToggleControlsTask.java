package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.ralreno.oncon.app.sip.ui.IncallActivity;

/**
 * 隐藏通话操控栏
 *
 */
public final class ToggleControlsTask implements Runnable {
    IncallActivity activity;
    
    public ToggleControlsTask(IncallActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // When isAnimationsDisabled reports true, the bars are hidden at once. Otherwise the hide
        // animation plays, and HideControlsAnimationListener hides them when it ends.
        if (IncallActivity.isAnimationsDisabled(activity)) {
            IncallActivity.getControlsView(activity).setVisibility(View.GONE);
            IncallActivity.getTopBar(activity).setVisibility(View.GONE);
            IncallActivity.getBottomBar(activity).setVisibility(View.GONE);
        } else {
            Animation hideAnimation = IncallActivity.getHideAnimation(activity);
            hideAnimation.setAnimationListener(new HideControlsAnimationListener(
                    ToggleControlsTask.this));
            IncallActivity.getControlsView(activity).startAnimation(hideAnimation);
        }
    }
}
