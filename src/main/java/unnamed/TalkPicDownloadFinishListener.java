/*
 * Turns the picture download result into a message for the activity's download handler, what 1 on
 * success and what 2 on failure, so the handler reacts on its own thread.
 */
package unnamed;

import com.ralreno.oncon.api.core.util.fastdfs.Fastdfs;
import com.ralreno.oncon.app.im.ui.TalkPicImageShowActivity;

public final class TalkPicDownloadFinishListener implements Fastdfs.OnDownloadFinishLisener {
	private TalkPicImageShowActivity activity;

	public TalkPicDownloadFinishListener(TalkPicImageShowActivity activity) {
		this.activity = activity;
	}

	public final void onDownloadFinish(boolean isSuccess) {
		if (isSuccess) {
			TalkPicImageShowActivity.getDownloadHandler(activity)
					.sendEmptyMessage(1);
		} else {
			TalkPicImageShowActivity.getDownloadHandler(activity)
					.sendEmptyMessage(2);
		}
	}
}
