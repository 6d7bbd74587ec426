package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.mas.activity.HistoryActivity;

/**
 * A tap on a sent-message row expands or collapses its text.
 */
public final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	public HistoryItemClickListener(HistoryActivity activity) {
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (view instanceof SmsHistoryItemView) {
			((SmsHistoryItemView) view).getClickListener().onClick(view);
		}
	}
}
