/*
 * Re-enables the microphone and speaker layouts of the video call screen and then asks the
 * activity to refresh its menu, in that order.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.VideoCallActivity;

public final class ControlsEnabler implements Runnable {
	private VideoCallActivity activity;

	public ControlsEnabler(VideoCallActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		VideoCallActivity.getMicroLayout(this.activity)
				.setEnabled(true);
		VideoCallActivity.getSpeakerLayout(this.activity)
				.setEnabled(true);
		VideoCallActivity.refreshMenuOf(this.activity);
	}
}
