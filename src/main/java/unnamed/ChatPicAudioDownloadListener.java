package unnamed;

import android.os.Handler;

import com.ralreno.oncon.api.SIXmppMessage;

/**
 * Reacts to the end of a ChatPicView audio download. Only a successful download whose audio file
 * now exists posts a DurationTextUpdater to refresh the duration label.
 */
final class ChatPicAudioDownloadListener implements SIXmppMessage.OnDownloadFileFinishListener {

	ChatPicView chatView;

	ChatPicAudioDownloadListener(ChatPicView chatView)
	{
		this.chatView = chatView;
	}

	@Override
	public void onDownloadFinish(
	final SIXmppMessage m, boolean isSuc)
	{
		if (isSuc && FileUtil.fileExists(m.audioPath)) {
			new Handler().post(new DurationTextUpdater(this, m));
		}
	}
	}
