package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.ralreno.mas.activity.HistoryActivity;

/**
 * The date bar becomes visible as its slide-in starts.
 */
public final class InAnimationListener implements Animation.AnimationListener {
	private HistoryActivity activity;

	public InAnimationListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		HistoryActivity.getChooseDateLayout(this.activity).setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
