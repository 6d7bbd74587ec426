/*
 * Runs after a successful download and reads the duration of the message's audio file. It stores
 * that duration on the player view, then sends the view's stored value to the view's player
 * handler as a message with what 4.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.ui.audio.MiniIlbcPlayerView;

final class AudioPlayRunnable implements Runnable {
    private AudioDownloadFinishListener owner;
    private final SIXmppMessage message;

    AudioPlayRunnable(AudioDownloadFinishListener downloadFinishListener, SIXmppMessage sIXmppMessage) {
        this.owner = downloadFinishListener;
        this.message = sIXmppMessage;
    }

    @Override
    public final void run() {
        MiniIlbcPlayerView.setAudioDuration(this.owner.audioView, ImMessageUtils.getAudioDuration(this.message.audioPath));
        Message message = new Message();
        message.what = 4;
        // The value is read back from the view, so the handler receives exactly what the view now
        // holds.
        message.obj = MiniIlbcPlayerView.getAudioDuration(this.owner.audioView);
        MiniIlbcPlayerView.getPlayerHandler(this.owner.audioView).sendMessage(message);
    }
}
