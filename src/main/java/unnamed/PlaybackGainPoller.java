/*
 * Self-rescheduling poller for call gains. Each run saves the previous playback and mic gains,
 * reads new values from CallManager, and updates the gain indicator only when either value
 * changed. It then posts itself again one second later on the activity's poll handler.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.app.im.ui.IMIntercomActivity;

import org.linphone.core.LinphoneCall;

/**
 * 播放增益轮询器,当增益变化时更新指示器
 *
 */
public final class PlaybackGainPoller implements Runnable {
	private LinphoneCall call;
	private IMIntercomActivity activity;
	
	public PlaybackGainPoller(IMIntercomActivity activity) {
        super();
        this.activity = activity;
        // The call is captured once; later runs check this reference even if CallManager's current
        // call changes.
        call = CallManager.getInstance().getCurrentCall();
    }

    @Override
    public final void run() {
		try {
			if (call == null) {
			    // With no call, the activity's polling task is cleared and nothing is reposted,
			    // which ends the loop.
			    IMIntercomActivity.setPollingTask(activity, null);
			} else {
			    IMIntercomActivity.setLastPlaybackGain(activity, IMIntercomActivity.getPlaybackGain(activity));
			    IMIntercomActivity.setPlaybackGain(activity, CallManager.getInstance().getPlaybackGain());
				
			    IMIntercomActivity.setLastMicGain(activity, IMIntercomActivity.getMicGain(activity));
			    IMIntercomActivity.setMicGain(activity, CallManager.getInstance().getMicGain());
				if (IMIntercomActivity.getLastPlaybackGain(activity) != IMIntercomActivity.getPlaybackGain(activity)
						|| IMIntercomActivity.getLastMicGain(activity) != IMIntercomActivity.getMicGain(activity)) {
				    IMIntercomActivity.getGainIndicator(activity).update(IMIntercomActivity.getPlaybackGain(activity), IMIntercomActivity.getMicGain(activity));
				}
				
				IMIntercomActivity.getPollHandler(activity).postDelayed(this, 1000);
			}
		} catch (Exception e) {
			// An exception also skips the repost, so a single failure stops polling.
			Log.e("com.example.app", e.getMessage(), e);
		}
    }
}
