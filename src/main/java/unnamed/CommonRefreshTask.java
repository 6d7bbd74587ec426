/*
 * Runnable that calls loadFromNetwork on the list activity. It starts no thread of its own, so it
 * runs on whatever thread executes it.
 */
package unnamed;

import com.ralreno.oncon.activity.connections.CommonRefreshListActivity;

public final class CommonRefreshTask implements Runnable {
    private CommonRefreshListActivity activity;

    public CommonRefreshTask(CommonRefreshListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.loadFromNetwork();
    }
}
