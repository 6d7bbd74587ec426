/*
 * Click listener that asks its list activity to reload. The activity given at construction
 * receives every click, and the clicked view is ignored.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.connections.CommonRefreshListActivity;

public final class CommonRefreshMoreListener implements View.OnClickListener {
    private CommonRefreshListActivity activity;

    public CommonRefreshMoreListener(CommonRefreshListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.reload();
    }
}
