/*
 * Stores the search bar's current text as the activity's keyword. If the stored keyword is
 * non-empty, it calls ConnectionsListActivity.restart. If it is empty, it shows a short
 * input_keyword toast and leaves the list unchanged. The check reads the keyword back from the
 * activity after storing it.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.connections.ConnectionsListActivity;

public final class ConnectionsListSearchClickListener implements
		View.OnClickListener {
	private ConnectionsListActivity activity;
	public ConnectionsListSearchClickListener(ConnectionsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ConnectionsListActivity.setKeyWord(activity, activity.searchBar.getText());
		if (ConnectionsListActivity.getKeyWord(activity).length() != 0) {
			ConnectionsListActivity.restart(activity);
		} else {
			Toast.makeText(v.getContext(), R.string.input_keyword,
					Toast.LENGTH_SHORT).show();
		}

	}
}
