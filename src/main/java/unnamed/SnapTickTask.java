/*
 * Timer task that runs on the Timer's thread and hands each tick to the activity's
 * countdownHandler as a message with what 0.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.SnapImageShowActivity;

import java.util.TimerTask;

public final class SnapTickTask extends TimerTask {
	private SnapImageShowActivity activity;

	public SnapTickTask(SnapImageShowActivity snapImageShowActivity) {
		this.activity = snapImageShowActivity;
	}

	@Override
	public final void run() {
		Message msg = new Message();
		msg.what = 0;
		activity.countdownHandler.sendMessage(msg);
	}

}
