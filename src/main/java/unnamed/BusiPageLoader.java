/*
 * Spawns a thread running a merchant request for the owner's current pageNo, with first argument
 * "1" and other filters empty.
 */
package unnamed;

final class BusiPageLoader implements Runnable {

	private OrganizationFragment owner;

	BusiPageLoader(OrganizationFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void run() {
		BusiRequestTask task = new BusiRequestTask(this.owner,
				"1", "", "", "", "", "", "", "", this.owner.pageNo + "");

		new Thread(task).start();
	}
}
