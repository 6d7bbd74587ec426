/*
 * Shows the video call's accept-update dialog, then starts a CallTimeoutTimer built with 30000 and
 * 1000 and hands what start() returns to the activity through setHideTimer.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.VideoCallActivity;

public final class CallTimerStarter implements Runnable {
	VideoCallActivity activity;

	public CallTimerStarter(VideoCallActivity videoCallActivity) {
		this.activity = videoCallActivity;
	}

	public final void run() {
		VideoCallActivity.showAcceptCallUpdateDialog(this.activity);
		VideoCallActivity.setHideTimer(this.activity,
				new CallTimeoutTimer(this, 30000, 1000).start());
	}
}
