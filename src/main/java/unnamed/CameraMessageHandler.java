/*
 * Applies card recognition and refocus events to CameraActivity on the thread this handler was
 * created on. Messages with what 1 carry an outcome code in arg1, and what 2 refocuses the camera.
 * Outcomes 0 and 2 clear the processing flag, so the next CameraScanTask run can start another
 * attempt. Outcome 1 leaves the flag set, so no new attempt starts after a card is recognised.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.app.scanidcard.CameraActivity;

public final class CameraMessageHandler extends Handler {
    private CameraActivity activity;

    public CameraMessageHandler(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                switch (message.arg1) {
                    // Outcome 0 ends the attempt and shows the placement hint again.
                    case 0:
                        CameraActivity.setProcessing(this.activity, false);
                        CameraActivity.getHintView(this.activity).setText(com.ralreno.cqyd.R.string.put_idcard_in_correct_place);
                        CameraActivity.getOverlayView(this.activity).invalidate();
                        return;
                    case 1:
                        // The overlay is redrawn in each outcome so its edges reflect the latest
                        // attempt.
                        CameraActivity.getOverlayView(this.activity).invalidate();
                        CameraActivity.onRecognized(this.activity);
                        return;
                    case 2:
                        CameraActivity.setProcessing(this.activity, false);
                        // After the retries run out, reset the counter and refocus.
                        if (CameraActivity.getRetryCount(this.activity) == 0) {
                            // Worked through with the counter at 3: failures leave it at 2, 1 and
                            // then 0, and the fourth failure finds 0, restores 3 and refocuses.
                            CameraActivity.setRetryCount(this.activity, 3);
                            CameraActivity.refocus(this.activity);
                        } else {
                            CameraActivity.setRetryCount(this.activity, CameraActivity.getRetryCount(this.activity) - 1);
                        }
                        CameraActivity.getOverlayView(this.activity).invalidate();
                        return;
                    default:
                        return;
                }
            case 2:
                // what 2 is the message sent by CameraTickTask.
                CameraActivity.refocus(this.activity);
                break;
            default:
                break;
        }
    }
}
