/*
 * Timer task that starts at most one recognition attempt per run. When no attempt is in progress
 * and preview data exists, it sets the processing flag and starts a RecognizeThread on the current
 * preview frame, giving that thread the activity's message handler.
 */
package unnamed;

import com.ralreno.oncon.app.scanidcard.CameraActivity;

import java.util.TimerTask;

public final class CameraScanTask extends TimerTask {
    private CameraActivity activity;

    public CameraScanTask(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public final void run() {
        if (!CameraActivity.isProcessing(this.activity) && CameraActivity.getPreviewSize(this.activity) > 0) {
            // The flag is set before the thread starts, so later timer runs skip until the handler
            // clears it on outcome 0 or 2.
            CameraActivity.setProcessing(this.activity, true);
            CameraActivity.RecognizeThread thread = this.activity.new RecognizeThread(CameraActivity.getMessageHandler(this.activity),
                    this.activity.camera, CameraActivity.getPreviewData(this.activity), CameraActivity.getOverlayView(this.activity).drawEdges);
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.start();
        }
    }
}
