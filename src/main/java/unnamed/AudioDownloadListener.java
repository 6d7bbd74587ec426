/*
 * Download-finish callback for a voice message: whether or not the download succeeded, it clears
 * the downloading indicator on the player view that started it.
 */
package unnamed;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.ui.audio.MiniIlbcPlayerView;

final class AudioDownloadListener implements SIXmppMessage.OnDownloadFileFinishListener {
    private final MiniIlbcPlayerView playerView;

    AudioDownloadListener(ChatMessageClickListener owner, MiniIlbcPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public final void onDownloadFinish(SIXmppMessage message, boolean success) {
        playerView.hideDownloading();
    }
}
