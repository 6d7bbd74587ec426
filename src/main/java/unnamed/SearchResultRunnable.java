/*
 * Runs on the UI thread after LoadSearchRunnable. With a non-empty search list, it builds a
 * ChatListAdapter, shows the search layout in place of the contact layout and sets searchState to
 * 1. Otherwise it shows a no-data toast. The progress indicator is hidden in both cases.
 */
package unnamed;

import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

final class SearchResultRunnable implements Runnable {
	private LoadSearchRunnable task;

	SearchResultRunnable(LoadSearchRunnable runnable) {
		task = runnable;
	}

	public final void run() {
		if (ContactMsgCenterActivity.getSearchList(task.activity) != null && ContactMsgCenterActivity.getSearchList(task.activity).size() > 0) {
			task.activity.searchAdapter = new ChatListAdapter(task.activity.getApplicationContext(), ContactMsgCenterActivity.getSearchList(task.activity), task.activity.handler);

			ContactMsgCenterActivity.getSearchListView(task.activity).setAdapter(task.activity.searchAdapter);
			ActivityRoutes.searchState = 1;
			task.activity.titleBar.setRightButtonVisible(true);
			ContactMsgCenterActivity.getSearchLayout(task.activity).setVisibility(View.VISIBLE);
			ContactMsgCenterActivity.getContactLayout(task.activity).setVisibility(View.GONE);
		} else {
			task.activity.toast(R.string.no_search_data);
		}
		task.activity.hideProgress();
	}
}
