/*
 * Runs on the UI thread after LoadListRunnable, redrawing the contact list and hiding the
 * activity's progress indicator.
 */
package unnamed;

final class NotifyAdapterRunnable implements Runnable {
	private LoadListRunnable task;

	NotifyAdapterRunnable(LoadListRunnable loadListRunnable) {
		task = loadListRunnable;
	}

	public final void run() {
		task.activity.contactAdapter.notifyDataSetChanged();
		task.activity.hideProgress();
		task.activity.hideProgress();
	}
}
