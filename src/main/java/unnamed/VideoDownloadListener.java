/*
 * Completion callback for a video download started by ChatMessageClickListener.downloadVideo. On
 * success it records the downloaded path on the message, saves the message under the owner's
 * onconId and plays the now-local file. On failure it posts code 2 for the no-resource toast.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.util.fastdfs.Fastdfs;

final class VideoDownloadListener implements Fastdfs.OnDownloadFinishLisener {
	private final SIXmppMessage message;
	private final String filePath;
	private final View view;
	private final VideoMessageView holder;
	private ChatMessageClickListener owner;

	VideoDownloadListener(ChatMessageClickListener owner, SIXmppMessage message,
			String filePath, View view, VideoMessageView holder) {
		this.owner = owner;
		this.message = message;
		this.filePath = filePath;
		this.view = view;
		this.holder = holder;
	}

	@Override
	public final void onDownloadFinish(boolean success) {
		if (success) {
			message.videoPath = filePath;
			IMDataDB.getInstance().updateMessage(owner.onconId, message);// 更新下
			owner.playVideo(filePath, view, message);
		} else {
			owner.handler.sendEmptyMessage(2);
		}

		// Ends the loading state the same way downloadVideo began it: the progress dialog when the
		// row's icons are missing, otherwise code 1 to restore the play icon.
		if (holder == null || holder.loadingIcon == null
				|| holder.playIcon == null) {
			((BaseActivity) owner.context).hideProgress();
		} else {
			Message msg = Message.obtain();
			msg.obj = holder;
			msg.what = 1;
			owner.handler.sendMessage(msg);
		}
	}
}
