package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.cqyd.R;
import com.ralreno.mas.activity.HistoryActivity;

import java.util.ArrayList;

/**
 * Sent-message history results: 1 replaces the list with the first page, 2 appends the next page,
 * 11 reports that the network is off.
 */
public final class HistoryHandler extends Handler {
	private HistoryActivity activity;

	public HistoryHandler(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
		case 2:
			this.activity.showSearchButton();
			QueryResult result = (QueryResult) msg.obj;
			if (result == null || !"0".equals(result.status)) {
				String error = result == null ? null : result.errorMessage;
				this.activity.showToast(AppUtils.isBlank(error) ? this.activity.getString(R.string.sms_history_send_f_m) : error);
				return;
			}
			ItemGroup group = (ItemGroup) result.data;
			ArrayList<GreetingItem> items = HistoryActivity.getHistoryItems(this.activity);
			if (msg.what == 1 || items == null) {
				items = new ArrayList<GreetingItem>();
			}
			int total = 0;
			if (group != null) {
				if (group.items != null) {
					items.addAll(group.items);
				}
				total = parseInt(group.name);
				HistoryActivity.setRequestOffset(this.activity, parseInt(group.id));
			}
			this.activity.hasMore = group != null && group.items != null && !group.items.isEmpty();
			// The list view counts the header row too, so the loaded count does as well.
			HistoryActivity.setLoadedCount(this.activity, total + 1);
			HistoryActivity.setHistoryItems(this.activity, items);
			HistoryActivity.HistoryAdapter adapter = this.activity.new HistoryAdapter(this.activity, items);
			HistoryActivity.setHistoryAdapter(this.activity, adapter);
			HistoryActivity.getListView(this.activity).setAdapter(adapter);
			if (msg.what == 2) {
				HistoryActivity.getListView(this.activity).setSelection(items.size() - (group == null || group.items == null ? 0 : group.items.size()));
			}
			this.activity.updateTitle(total);
			break;
		case 11:
			this.activity.showSearchButton();
			this.activity.showToast(this.activity.getString(R.string.network_disconnection));
			break;
		default:
			break;
		}
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
