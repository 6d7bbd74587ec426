/*
 * Re-sets a grid's current adapter on the grid itself, which makes it rebuild its cells; the
 * AccountGridRefresher argument is not stored.
 */
package unnamed;

import com.ralreno.oncon.activity.publicaccount.PublicAccountGridView;

final class GridViewRefreshTask implements Runnable {
	private final PublicAccountGridView gridView;

	GridViewRefreshTask(AccountGridRefresher refresher, final PublicAccountGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public final void run() {
		this.gridView.setAdapter(this.gridView.getAdapter());
	}
}
