/* Stand-in for org.linphone.LinphonePreferences of the Linphone SIP app library: the video settings read by the call screens. */
package org.linphone;

public final class LinphonePreferences {
	private static final LinphonePreferences INSTANCE = new LinphonePreferences();

	private final boolean videoEnabled = true;
	private final boolean autoAcceptVideo = false;

	private LinphonePreferences() {
	}

	public static LinphonePreferences instance() {
		return INSTANCE;
	}

	public boolean isVideoEnabled() {
		return videoEnabled;
	}

	/** Off: a video request from the far end is put to the user. */
	public boolean shouldAutomaticallyAcceptVideoRequests() {
		return autoAcceptVideo;
	}
}
