/*
 * Applies seek bar progress as camera zoom and keeps the tip view visible only while the bar is
 * moving.
 */
package unnamed;

import android.os.SystemClock;
import android.widget.SeekBar;

import com.linj.camera.view.CameraContainer;

public final class RecordSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    /**
     * Package-private so HideProgressTask can reach the container.
     */
    CameraContainer container;

    public RecordSeekBarListener(CameraContainer instance) {

        container = instance;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        CameraContainer.getController(container).setZoom(progress);
        // Using the tip view as token, earlier hide tasks are cancelled and a new one is posted,
        // so the tip disappears 2000 ms after the last change; changes at 0 ms and 1500 ms hide it
        // at 3500 ms.
        CameraContainer.getHandler(container).removeCallbacksAndMessages(CameraContainer.getTipView(container));
        CameraContainer.getHandler(container).postAtTime(new HideProgressTask(this), CameraContainer.getTipView(container), SystemClock.uptimeMillis() + 2000L);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
