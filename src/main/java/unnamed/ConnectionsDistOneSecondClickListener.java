/*
 * Forwards each click to the held activity's toggleSearchBar. The clicked view is ignored, so one
 * instance can serve any number of views.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.connections.ConnectionsDistOneActivity;

public final class ConnectionsDistOneSecondClickListener implements View.OnClickListener {
	private ConnectionsDistOneActivity activity;
	public ConnectionsDistOneSecondClickListener(ConnectionsDistOneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.toggleSearchBar();
	}
}
