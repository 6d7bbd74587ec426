/*
 * Runnable posted by ChatPicAudioDownloadListener. It reaches the ChatPicView through that
 * listener and sets the duration label to the audio duration followed by s.
 */
package unnamed;

import com.ralreno.oncon.api.SIXmppMessage;

final class DurationTextUpdater implements Runnable {
	private final SIXmppMessage message;
	private ChatPicAudioDownloadListener listener; 
	DurationTextUpdater(ChatPicAudioDownloadListener listener, SIXmppMessage message)
	{
		this.listener = listener;
		this.message = message;
	}

	@Override
	public final void run()
	{
		listener.chatView.replayText.setText(ImMessageUtils
				.getAudioDuration(message.audioPath) + "s");
	}
}
