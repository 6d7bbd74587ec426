/*
 * Play button of MyCollVoiceActivity: it looks up the player view stored for the activity's audio
 * path and starts it.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.ralreno.oncon.activity.MyCollVoiceActivity;
import com.ralreno.oncon.app.im.ui.audio.MiniIlbcPlayerView;

public final class VoicePlayClickListener implements OnClickListener {
	private MyCollVoiceActivity activity;

	public VoicePlayClickListener(MyCollVoiceActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		MiniIlbcPlayerView playerView = MyCollVoiceActivity.getPlayerMap(activity).get(
				MyCollVoiceActivity.getAudioPath(activity));
		// Nothing happens if no view or player exists for that path, and a view that is already
		// playing is not restarted.
		if (playerView != null && playerView.getPlayer() != null) {
			if (!playerView.isPlaying())
				playerView.play();
		}
	}

}
