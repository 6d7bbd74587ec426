/*
 * Periodic task that copies the player position to the seek bar while the video plays. It re-posts
 * itself every 500 ms and stops rescheduling once playback stops.
 */
package unnamed;

import android.os.SystemClock;

import com.linj.video.view.VideoPlayerContainer;

public final class ProgressUpdater implements Runnable {
    private VideoPlayerContainer container;
    public ProgressUpdater(VideoPlayerContainer container) {
        this.container = container;
    }

    @Override
    public final void run() {
        if (VideoPlayerContainer.getPlayer(container).isPlaying()) {
            // Position is divided by 1000 to match SeekBarListener, which multiplies progress by
            // 1000 when seeking. For example, 12345 gives progress 12.
            int position = (int) Math.floor(container.getCurrentPosition() / 1000);
            VideoPlayerContainer.getSeekBar(container).setProgress(position);
            // Posting with the time view as token lets the handler cancel this callback by that
            // token.
            VideoPlayerContainer.getHandler(container).postAtTime(this, VideoPlayerContainer.getTimeView(container), SystemClock.uptimeMillis() + 500);
        }
    }

}
