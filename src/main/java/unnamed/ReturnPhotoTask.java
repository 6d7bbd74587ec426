/*
 * Hands the chosen photo path to the GetPhoto helper, then posts FinishActivityTask to the UI
 * thread, so the activity is notified and closed only after returnPhoto has returned.
 */
package unnamed;

import com.ralreno.core.util.js.GetPhoto;
import com.ralreno.oncon.app.getphoto.GetPhotoActivity;

/**
 * 返回照片路径结果
 * 
 */
public final class ReturnPhotoTask implements Runnable {
	final GetPhotoActivity activity;

	private final String path;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            新Task的创建者
	 * @param path
	 *            要返回的图片路径
	 */
	public ReturnPhotoTask(final GetPhotoActivity activity, final String path) {
		this.activity = activity;
		this.path = path;
	}

	public final void run() {
		GetPhoto.getInstance(activity, null).returnPhoto(path);
		activity.runOnUiThread(new FinishActivityTask(this));
	}
}
