/*
 * Click listener that closes the list screen it was built with by calling finish on that activity.
 * The clicked view is not used.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.connections.CommonRefreshListActivity;

public final class CommonRefreshFinishListener implements View.OnClickListener {
    private CommonRefreshListActivity activity;

    public CommonRefreshFinishListener(CommonRefreshListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
