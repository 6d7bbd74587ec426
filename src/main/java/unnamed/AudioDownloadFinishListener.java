/*
 * Reacts to the end of an audio file download: on success, with the file present on disk, it posts
 * a duration refresh for the player view, and in every case it tells the view the download is
 * done.
 */
package unnamed;

import android.os.Handler;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.ui.audio.MiniIlbcPlayerView;

public final class AudioDownloadFinishListener implements SIXmppMessage.OnDownloadFileFinishListener {
    MiniIlbcPlayerView audioView;

    public AudioDownloadFinishListener(MiniIlbcPlayerView miniIlbcPlayerView) {
        this.audioView = miniIlbcPlayerView;
    }

    @Override
    public final void onDownloadFinish(SIXmppMessage sIXmppMessage, boolean success) {
        if (success && FileUtil.fileExists(sIXmppMessage.audioPath)) {
            new Handler().post(new AudioPlayRunnable(this, sIXmppMessage));
        }
        // Runs whether or not the download succeeded, so the view leaves its downloading state
        // even on failure.
        this.audioView.onDownloadFinished();
    }
}
