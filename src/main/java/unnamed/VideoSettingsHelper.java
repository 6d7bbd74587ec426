package unnamed;

import org.linphone.LinphonePreferences;

/**
 * Applies the video preference to the SIP core: capture and display follow it.
 */
final class VideoSettingsHelper {
	private VideoSettingsHelper() {
	}

	static void applyVideoSettings() {
		boolean enabled = LinphonePreferences.instance().isVideoEnabled();
		CallManager.getCore().enableVideo(enabled, enabled);
	}
}
