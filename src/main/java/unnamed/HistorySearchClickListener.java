package unnamed;

import android.view.View;

import com.ralreno.mas.activity.HistoryActivity;

/**
 * The search button queries the chosen date range.
 */
public final class HistorySearchClickListener implements View.OnClickListener {
	private HistoryActivity activity;

	public HistorySearchClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.search();
	}
}
