/*
 * Calls ContactManager.downloadPhoto for the session user with "0". After that call returns, it
 * posts the activity's loadHeadPicTask to the activity's handler.
 */
package unnamed;

import com.ralreno.oncon.activity.ConsummationInfoActivity;

public final class ProgressUpdateTask implements Runnable {
	private ConsummationInfoActivity activity;
	
	public ProgressUpdateTask(ConsummationInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		((ContactManager) ConsummationInfoActivity.getPresenter(activity)).downloadPhoto(UserSession.getInstance(), "0");
		ConsummationInfoActivity.getHandler(activity).post(activity.loadHeadPicTask);
	}
}
