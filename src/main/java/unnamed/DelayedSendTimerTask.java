/*
 * Runs on the Timer's thread and only posts empty message 1 to the activity's timer handler, which
 * handles it on its own looper's thread.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.TalkPicImageShowActivity;

import java.util.TimerTask;

public final class DelayedSendTimerTask extends TimerTask {
	private TalkPicImageShowActivity activity;

	public DelayedSendTimerTask(TalkPicImageShowActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		TalkPicImageShowActivity.getTimerHandler(this.activity)
				.sendEmptyMessage(1);
	}
}
