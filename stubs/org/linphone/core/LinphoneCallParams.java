/* Stand-in for org.linphone.core.LinphoneCallParams of the Linphone SIP library: what a call side offers. */
package org.linphone.core;

public final class LinphoneCallParams {
	private boolean videoEnabled;
	private boolean lowBandwidth;

	LinphoneCallParams(boolean videoEnabled) {
		this.videoEnabled = videoEnabled;
	}

	LinphoneCallParams copy() {
		LinphoneCallParams p = new LinphoneCallParams(videoEnabled);
		p.lowBandwidth = lowBandwidth;
		return p;
	}

	public boolean getVideoEnabled() {
		return videoEnabled;
	}

	public void setVideoEnabled(boolean enabled) {
		videoEnabled = enabled;
	}

	public void enableLowBandwidth(boolean enable) {
		lowBandwidth = enable;
	}

	public boolean isLowBandwidthEnabled() {
		return lowBandwidth;
	}
}
