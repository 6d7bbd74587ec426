package unnamed;

import android.os.Message;

import com.ralreno.mas.activity.HistoryActivity;

/**
 * Queries the page after the last one loaded; the result goes to the handler as message 2.
 */
public final class HistoryLoadMoreTask implements Runnable {
	private HistoryActivity activity;
	private final String startDate;
	private final String endDate;

	public HistoryLoadMoreTask(HistoryActivity activity, String startDate, String endDate) {
		this.activity = activity;
		this.startDate = startDate;
		this.endDate = endDate;
	}

	@Override
	public final void run() {
		String page = String.valueOf(HistoryActivity.getRequestOffset(this.activity) + 1);
		QueryResult result = HistoryActivity.getWorker(this.activity).querySmsStatus(this.startDate, this.endDate, page);
		Message msg = Message.obtain();
		msg.what = 2;
		msg.obj = result;
		this.activity.historyHandler.sendMessage(msg);
	}
}
