/*
 * Timer tick that posts what 1 to the activity's play-progress handler. This moves each progress
 * update off the timer thread and onto the handler's thread.
 */
package unnamed;

import com.ralreno.oncon.activity.SpeakImageActivity;

import java.util.TimerTask;

public final class SpeakImageTimerTask extends TimerTask {
    private SpeakImageActivity activity;

    public SpeakImageTimerTask(SpeakImageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        SpeakImageActivity.getPlayProgressHandler(this.activity).sendEmptyMessage(1);
    }
}
