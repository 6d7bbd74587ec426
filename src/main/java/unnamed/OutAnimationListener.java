package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.ralreno.mas.activity.HistoryActivity;

/**
 * The date bar is removed once its slide-out ends.
 */
public final class OutAnimationListener implements Animation.AnimationListener {
	private HistoryActivity activity;

	public OutAnimationListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		HistoryActivity.getChooseDateLayout(this.activity).setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
