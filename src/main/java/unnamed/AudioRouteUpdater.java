/*
 * Refreshes the speaker and microphone buttons of a video call screen from the activity's current
 * audio state, setting each button's background, icon and label colour. The speaker block runs
 * inside a try, so a NullPointerException there is only logged and the microphone block below
 * still runs.
 */
package unnamed;

import android.graphics.Color;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.im.ui.VideoCallActivity;

import org.linphone.mediastream.Log;

public final class AudioRouteUpdater implements Runnable {
	private VideoCallActivity activity;

	public AudioRouteUpdater(VideoCallActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		try {
			// Speaker on gets the highlighted background and a #35 alpha label; speaker off gets
			// the normal background and a #75 alpha label. In #AARRGGBB form, #75ffffff is the
			// more opaque white of the two.
			if (VideoCallActivity.isSpeakerOn(this.activity)) {
				VideoCallActivity.getSpeakerImage(this.activity)
						.setBackgroundResource(
								R.drawable.bg_video_btn_h);
				VideoCallActivity.getSpeakerImage(this.activity)
						.setImageResource(
								R.drawable.ic_video_speaker_on);
				VideoCallActivity.getSpeakerText(this.activity)
						.setTextColor(Color.parseColor("#35ffffff"));
			} else {
				VideoCallActivity.getSpeakerImage(this.activity)
						.setBackgroundResource(
								R.drawable.bg_video_btn_n);
				VideoCallActivity.getSpeakerImage(this.activity)
						.setImageResource(
								R.drawable.ic_video_speaker_off);
				VideoCallActivity.getSpeakerText(this.activity)
						.setTextColor(Color.parseColor("#75ffffff"));
			}
		} catch (NullPointerException e) {
			Log.e(new Object[]{"Audio routes menu disabled on tablets for now"});
		}
		// Muted gets the highlighted background with the #75 label, and unmuted gets the normal
		// background with the #35 label, the opposite colour pairing to the speaker block.
		if (VideoCallActivity.isMicMuted(this.activity)) {
			VideoCallActivity.getMicroImage(this.activity)
					.setBackgroundResource(
							R.drawable.bg_video_btn_h);
			VideoCallActivity.getMicroImage(this.activity)
					.setImageResource(
							R.drawable.ic_video_mute_off);
			VideoCallActivity.getMicroText(this.activity)
					.setTextColor(Color.parseColor("#75ffffff"));
		} else {
			VideoCallActivity.getMicroImage(this.activity)
					.setBackgroundResource(
							R.drawable.bg_video_btn_n);
			VideoCallActivity.getMicroImage(this.activity)
					.setImageResource(
							R.drawable.ic_video_mute_on);
			VideoCallActivity.getMicroText(this.activity)
					.setTextColor(Color.parseColor("#35ffffff"));
		}
	}
}
