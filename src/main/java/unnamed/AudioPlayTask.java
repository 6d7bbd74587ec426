/*
 * Refreshes the duration of the view reached through an AudioLoader: it reads the duration of that
 * view's own message file, stores it on the view and sends it to the view's player handler with
 * what 4.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.app.im.ui.audio.MiniIlbcPlayerView;

public final class AudioPlayTask implements Runnable {
    private MiniIlbcPlayerView.AudioLoader holder;

    public AudioPlayTask(MiniIlbcPlayerView.AudioLoader audioLoader) {
        this.holder = audioLoader;
    }

    @Override
    public final void run() {
        MiniIlbcPlayerView.setAudioDuration(MiniIlbcPlayerView.AudioLoader.getOwner(this.holder),
                ImMessageUtils.getAudioDuration(MiniIlbcPlayerView.AudioLoader.getOwner(this.holder).message.audioPath));
        Message message = new Message();
        message.what = 4;
        message.obj = MiniIlbcPlayerView.getAudioDuration(MiniIlbcPlayerView.AudioLoader.getOwner(this.holder));
        MiniIlbcPlayerView.getPlayerHandler(MiniIlbcPlayerView.AudioLoader.getOwner(this.holder)).sendMessage(message);
    }
}
