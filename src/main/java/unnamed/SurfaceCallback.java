/*
 * Links the view's surface to its media player. When the surface appears, the player draws into
 * the view's holder. When it goes away, playback stops if running, the player is reset and any
 * controller is released.
 */
package unnamed;

import android.view.SurfaceHolder;

import com.linj.video.view.VideoPlayerView;

public final class SurfaceCallback implements SurfaceHolder.Callback {
    private VideoPlayerView view;
    public SurfaceCallback(VideoPlayerView view) {
        this.view = view;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        VideoPlayerView.getPlayer(view).setDisplay(view.getHolder());
    }
    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }
    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        if (VideoPlayerView.getPlayer(view).isPlaying()) {
            VideoPlayerView.getPlayer(view).stop();
        }
        // Reset runs whether or not the player was playing, so it always returns to its idle state
        // before the surface is gone.
        VideoPlayerView.getPlayer(view).reset();
        if (VideoPlayerView.getController(view) != null)
            VideoPlayerView.getController(view).release();
    }

}
