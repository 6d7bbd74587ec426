/*
 * Forwards each click to the held activity's toggleSearchBar. The clicked view is ignored, so one
 * instance can serve any number of views.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.connections.ConnectionsDistTwoActivity;

public final class ConnectionsDistTwoSecondClickListener implements View.OnClickListener {
	private ConnectionsDistTwoActivity activity;
	public ConnectionsDistTwoSecondClickListener(ConnectionsDistTwoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.toggleSearchBar();
	}
}
