package unnamed;

import android.os.Message;

import com.ralreno.mas.activity.HistoryActivity;

/**
 * Queries the first page of sent messages in a date range; the result goes to the handler as
 * message 1. Built on the UI thread, it swaps the search button for the progress image.
 */
public final class SearchTask implements Runnable {
	private HistoryActivity activity;
	private final String startDate;
	private final String endDate;

	public SearchTask(HistoryActivity activity, String startDate, String endDate) {
		this.activity = activity;
		this.startDate = startDate;
		this.endDate = endDate;
		activity.showSearchProgress();
	}

	@Override
	public final void run() {
		QueryResult result = HistoryActivity.getWorker(this.activity).querySmsStatus(this.startDate, this.endDate, "1");
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = result;
		this.activity.historyHandler.sendMessage(msg);
	}
}
