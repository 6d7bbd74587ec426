/*
 * Re-applies a public-account grid's current adapter from any thread. run() hands a
 * GridViewRefreshTask to the activity's runOnUiThread, so the grid is only touched on the UI
 * thread.
 */
package unnamed;

import com.ralreno.oncon.activity.publicaccount.MyPublicAccountListActivity;
import com.ralreno.oncon.activity.publicaccount.PublicAccountGridView;

public final class AccountGridRefresher implements Runnable {

	private final PublicAccountGridView gridView;
	private MyPublicAccountListActivity activity;

	public AccountGridRefresher(MyPublicAccountListActivity activity,
			PublicAccountGridView gridView) {
		this.activity = activity;
		this.gridView = gridView;
	}

	@Override
	public final void run() {
		this.activity.runOnUiThread(new GridViewRefreshTask(this, gridView));
	}
}
