/*
 * Opens the connection detail screen for the tapped row. It passes the level fixed at construction
 * and the element of the activity's connectionsList at the tapped position. That list must stay in
 * step with the adapter's rows, or the wrong connection is sent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.connections.CommonRefreshListActivity;
import com.ralreno.oncon.activity.connections.ConnectionsDetailActivity;

public final class ConnectionsItemClickListener implements AdapterView.OnItemClickListener {
    private CommonRefreshListActivity activity;
    private final int level;

    public ConnectionsItemClickListener(CommonRefreshListActivity activity, int level) {
        super();
        this.activity = activity;

        this.level = level;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
        Intent intent = new Intent(this.activity, ConnectionsDetailActivity.class);
        intent.putExtra("level", this.level);
        intent.putExtra("connection_info", this.activity.connectionsList.get(postion));
        this.activity.startActivity(intent);
    }
}
