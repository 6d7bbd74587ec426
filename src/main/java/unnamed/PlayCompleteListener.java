/*
 * Forwards the IlbcPlayer's completion callback to onPlayFinished of the play listener held by the
 * owning VoicePlayer, on whatever thread the player calls it.
 */
package unnamed;

import com.googlecode.androidilbc.IlbcPlayer;
import com.ralreno.oncon.app.im.ui.TalkPicImageShowActivity;

public final class PlayCompleteListener implements
		IlbcPlayer.OnPlayCompleteListener {
	private TalkPicImageShowActivity.VoicePlayer owner;

	public PlayCompleteListener(TalkPicImageShowActivity.VoicePlayer owner) {
		this.owner = owner;
	}

	public final void onComplete() {
		TalkPicImageShowActivity.VoicePlayer.getPlayListener(this.owner).onPlayFinished();
	}
}
