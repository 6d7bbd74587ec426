/*
 * Accepts the send-music activity, but stores and does nothing with it.
 */
package unnamed;

import com.ralreno.oncon.music.SendMusicActivity;

public final class SendMusicCallback implements ApiConfig {

	public SendMusicCallback(SendMusicActivity sendMusicActivity) {
	}
}
