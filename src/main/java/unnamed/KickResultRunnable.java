/*
 * Runs on the UI thread with a kick result. It shows a toast made of the delete string followed by
 * the success or fail string, then hides the progress.
 */
package unnamed;

import com.ralreno.cqyd.R;

final class KickResultRunnable implements Runnable {
	private KickMemberRunnable task;
	private final boolean success;

	KickResultRunnable(KickMemberRunnable kickMemberRunnable, boolean result) {
		this.task = kickMemberRunnable;
		this.success = result;
	}

	public final void run() {
		// If building the toast throws, hideProgress is skipped and the exception is only printed.
		try {
			if (success) {
				this.task.activity.showToast(this.task.activity.getString(R.string.delete) + this.task.activity.getString(R.string.success));
			} else {
				this.task.activity.showToast(this.task.activity.getString(R.string.delete) + this.task.activity.getString(R.string.fail));
			}
			this.task.activity.hideProgress();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
