package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralreno.oncon.app.im.ui.VideoCallActivity;

/**
 * 耳机插拔: 插入耳机时声音离开扬声器, 拔出时若扬声器开着则回到扬声器
 */
public final class HeadsetPlugReceiver extends BroadcastReceiver {
	private final VideoCallActivity activity;

	public HeadsetPlugReceiver(VideoCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (isInitialStickyBroadcast() || CallManager.getCoreOrNull() == null) {
			return;
		}
		if (intent.getIntExtra("state", 0) == 1) {
			CallManager.getAudioRouter().routeToEarpiece();
		} else if (VideoCallActivity.isSpeakerOn(activity)) {
			CallManager.getAudioRouter().routeToSpeaker();
		}
	}
}
