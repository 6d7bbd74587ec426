/*
 * Schedules adapter creation for one grid page by posting an AccountAdapterTask to the UI thread.
 * It passes itself along, so that task can reach the activity through this class's package-visible
 * activity field.
 */
package unnamed;

import com.ralreno.oncon.activity.publicaccount.MyPublicAccountListActivity;
import com.ralreno.oncon.activity.publicaccount.PublicAccountGridView;

public final class AccountLoadTask implements Runnable {

	final MyPublicAccountListActivity activity;
	private final int index;
	private final PublicAccountGridView gridView;

	public AccountLoadTask(MyPublicAccountListActivity activity, int index,
			PublicAccountGridView gridView) {
		this.activity = activity;
		this.index = index;
		this.gridView = gridView;
	}

	@Override
	public final void run() {
		this.activity.runOnUiThread(new AccountAdapterTask(this, index, gridView));
	}
}
