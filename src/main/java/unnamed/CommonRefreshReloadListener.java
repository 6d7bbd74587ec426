/*
 * Click listener that calls switchSearchMode on its list activity rather than reload. The clicked
 * view is not used.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.connections.CommonRefreshListActivity;

public final class CommonRefreshReloadListener implements View.OnClickListener {
    private CommonRefreshListActivity activity;

    public CommonRefreshReloadListener(CommonRefreshListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.switchSearchMode();
    }
}
