/*
 * Releases each MediaPlayer once playback completes; after release that instance cannot be used
 * again, so later playback needs a new player.
 */
package unnamed;

import android.media.MediaPlayer;

import com.ralreno.oncon.app.im.ui.audio.MiniIlbcPlayerView;

public final class MediaPlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    public MediaPlayerCompletionListener(MiniIlbcPlayerView miniIlbcPlayerView) {
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
    }
}
