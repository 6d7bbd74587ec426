/*
 * Pull-to-refresh listener for the app center's scroll view; each pull creates and executes a new
 * FetchAppListTask, an inner task of the activity, with no arguments.
 */
package unnamed;

import android.widget.ScrollView;

import com.ralreno.oncon.activity.AppCenterNewActivity;
import com.ralreno.oncon.activity.connections.widget.pulltorefresh.PullToRefreshBase;

public final class AppCenterRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	private AppCenterNewActivity activity;

	public AppCenterRefreshListener(AppCenterNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		activity.new FetchAppListTask().execute(new Void[0]);
	}
}
