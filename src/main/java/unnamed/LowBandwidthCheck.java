/*
 * Decides whether a call can move to video. If the remote side has low bandwidth disabled, video
 * is enabled and the activity switches to its video fragment; otherwise the user sees the
 * low-bandwidth error as a long notification.
 */
package unnamed;

import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.im.ui.VideoCallActivity;

import org.linphone.core.LinphoneCall;

public final class LowBandwidthCheck implements Runnable {
	private final LinphoneCall call;
	private VideoCallActivity activity;

	public LowBandwidthCheck(VideoCallActivity activity, LinphoneCall call) {
		this.activity = activity;
		this.call = call;
	}

	public final void run() {
		if (!this.call.getRemoteParams().isLowBandwidthEnabled()) {
			CallManager.getInstance().enableVideo();
			VideoCallActivity.switchToVideoFragment(this.activity);
		} else {
			this.activity.showNotification(
					activity.getString(R.string.error_low_bandwidth),
					Toast.LENGTH_LONG);
		}
	}
}
