/*
 * Recording clock. While the controller reports recording, it formats the time since the
 * container's start time, shows it in the time text and progress bar, and reposts itself every 500
 * ms. When the elapsed seconds reach CameraContainer.maxRecordSeconds, it notifies the record
 * listener, or, if there is none, captures a bitmap and finishes through finishWithBitmap. Once
 * recording stops, the next run hides the time text and does not repost.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import com.linj.camera.view.CameraContainer;

import java.util.Date;

public final class RecordTimerTask implements Runnable {

    private CameraContainer container;

    public RecordTimerTask(CameraContainer instance) {

        container = instance;
    }

    @Override
    public final void run() {

        if (CameraContainer.getController(container).isRecording()) {
            long currentTime = SystemClock.uptimeMillis();
            long delta = currentTime - CameraContainer.getStartTime(container);
            String text = CameraContainer.getTimeFormat(container).format(new Date(delta));
            if ((text != null) && (text.length() != 0)) {
                container.recordSeconds = 0;
                // Seconds are read from the text after the first colon, which must be all digits;
                // "00:07" gives 7.
                if (text.indexOf(":") != -1) {
                    String s = text.substring(text.indexOf(":") + 1);
                    container.recordSeconds = Integer.valueOf(s).intValue();
                }

                // Clamped so progress never exceeds maxRecordSeconds; for example, 31 s with a 30
                // s limit shows 30.
                int progressSeconds = container.recordSeconds > CameraContainer.maxRecordSeconds ? CameraContainer.maxRecordSeconds : container.recordSeconds;
                CameraContainer.getProgressBar(container).setProgress(progressSeconds);
                CameraContainer.getTimeText(container).setText(text);

                if (container.recordSeconds >= CameraContainer.maxRecordSeconds) {
                    if (CameraContainer.getRecordListener(container) != null) {
                        CameraContainer.getRecordListener(container).onRecordFinished();
                    } else {
                        BitmapHolder result = CameraContainer.getController(container).captureBitmap();
                        CameraContainer.finishWithBitmap(container, result);
                    }
                }
            }

            // Posted with the time text as token, so removeCallbacksAndMessages on that view
            // cancels it. It keeps reposting after the limit is reached for as long as recording
            // continues.
            CameraContainer.getHandler(container).postAtTime(this, CameraContainer.getTimeText(container), SystemClock.uptimeMillis() + 500L);
        } else
            CameraContainer.getTimeText(container).setVisibility(View.GONE);
    }

}
