/*
 * Builds a grid page's adapter on the UI thread after AccountLoadTask posts it. It wraps the
 * activity's publicAccounts for this page position, using the grid's row and column counts. It
 * then adds the adapter to the activity's touchHandlers, installs it on the grid and hides the
 * progress indicator.
 */
package unnamed;

import com.ralreno.oncon.activity.publicaccount.PublicAccountGridView;

final class AccountAdapterTask implements Runnable {

	final private PublicAccountGridView gridView;
	private AccountLoadTask loader;
	private final int position;

	AccountAdapterTask(AccountLoadTask loader, int position,
			PublicAccountGridView gridView) {
		this.loader = loader;
		this.position = position;
		this.gridView = gridView;
	}

	@Override
	public final void run() {
		MyPublicAccountAdapter adapter = new MyPublicAccountAdapter(
				this.loader.activity, this.loader.activity.publicAccounts,
				this.position, this.gridView.numRows, this.gridView.numColumns);
		this.loader.activity.touchHandlers.add(adapter);
		this.gridView.setAdapter(adapter);
		this.loader.activity.hideProgress();
	}
}
