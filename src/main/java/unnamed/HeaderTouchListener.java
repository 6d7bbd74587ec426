package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.ralreno.mas.activity.HistoryActivity;

/**
 * Touches on the list header drive the same date-bar gesture as the list itself.
 */
public final class HeaderTouchListener implements View.OnTouchListener {
	private HistoryActivity activity;

	public HeaderTouchListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return this.activity.onTouch(v, event);
	}
}
