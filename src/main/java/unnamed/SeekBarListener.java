/*
 * Connects a seek bar to the video container. Starting a drag pauses playback, each progress
 * change updates the time label, and releasing seeks.
 */
package unnamed;

import android.widget.SeekBar;

import com.linj.video.view.VideoPlayerContainer;

import java.util.Date;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private VideoPlayerContainer container;
    public SeekBarListener(VideoPlayerContainer container) {
        this.container = container;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Progress counts whole seconds, so 75 seeks to 75000.
        container.seekTo(seekBar.getProgress() * 1000);
    }
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        container.pause();
    }
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label is the same seconds converted to milliseconds and formatted with the
        // container's time format. For example, progress 75 becomes Date(75000).
        VideoPlayerContainer.getTimeView(container).setText(VideoPlayerContainer.getTimeFormat(container).format(new Date(progress*1000)));
    }

}
