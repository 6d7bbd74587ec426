/*
 * Turns a FastDFS download result into a message for SnapImageShowActivity's message handler: 1 on
 * success and 2 on failure. The handler then processes it on its own looper's thread.
 */
package unnamed;

import com.ralreno.oncon.activity.SnapImageShowActivity;
import com.ralreno.oncon.api.core.util.fastdfs.Fastdfs;

public final class SnapDownloadFinishListener implements
		Fastdfs.OnDownloadFinishLisener {
	private SnapImageShowActivity activity;

	public SnapDownloadFinishListener(SnapImageShowActivity snapImageShowActivity) {
		this.activity = snapImageShowActivity;
	}

	@Override
	public final void onDownloadFinish(boolean result) {
		if (result) {
			SnapImageShowActivity.getMessageHandler(activity).sendEmptyMessage(1);
		} else {
			SnapImageShowActivity.getMessageHandler(activity).sendEmptyMessage(2);
		}
	}
}
