/*
 * Refresh callback for IMListView that passes onRefresh on to the refresh method of the activity's
 * list view.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMListActivity;
import com.ralreno.oncon.app.im.ui.IMListView;

/**
 * 消息列表刷新
 * 
 */
public final class ListRefreshListener implements IMListView.RefreshListener {
    private IMListActivity activity;

    public ListRefreshListener(IMListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
    	IMListActivity.getListView(activity).refresh();
    }

}
