/*
 * Handles a click on one filter item of ConnectionsDistTwoActivity, identified by its index. It
 * marks the item's view selected. If options for that index are already cached in the activity, it
 * opens a FilterPopup over them. Otherwise it starts a getPersonTypes fetch through ApiTaskRunner,
 * and ConnectionsDistTwoItemLoadCallback fills the cache and messages the activity's handler.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.connections.ConnectionsDistTwoActivity;

public final class ConnectionsDistTwoItemClickListener implements View.OnClickListener {
	/**
	 * Package-visible so that ConnectionsDistTwoItemLoadCallback can reach the activity through
	 * this listener.
	 */
	ConnectionsDistTwoActivity activity;
	private final int index;
	private final View view;

	public ConnectionsDistTwoItemClickListener(ConnectionsDistTwoActivity activity, View v, int index) {
		this.activity = activity;
		this.view = v;
		this.index = index;
	}

	@Override
	public final void onClick(View v) {
		this.view.setSelected(true);
		// options not loaded yet: fetch them first, otherwise show the popup directly
		if (ConnectionsDistTwoActivity.getFilterOptions(activity).get(index) == null) {
			new ApiTaskRunner(activity, new ConnectionsDistTwoItemLoadCallback(this, index))
					.getPersonTypes(String.valueOf(index));
		} else {
			ConnectionsDistTwoActivity.FilterPopup popup = activity.new FilterPopup(activity,
					ConnectionsDistTwoActivity.getFilterView(activity),
					(String[]) ConnectionsDistTwoActivity.getFilterOptions(activity).get(index), index);
			activity.toggleSearchBar();
			popup.show();
		}
	}
}
