/*
 * Timer task that sends a what 2 message to the activity's message handler. That moves the refocus
 * off the timer thread and onto the handler's thread.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.app.scanidcard.CameraActivity;

import java.util.TimerTask;

public final class CameraTickTask extends TimerTask {
    private CameraActivity activity;

    public CameraTickTask(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    @Override
    public final void run() {
        Message message = new Message();
        message.what = 2;
        CameraActivity.getMessageHandler(this.activity).sendMessage(message);
    }
}
