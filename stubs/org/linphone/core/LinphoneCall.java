/*
 * Stand-in for org.linphone.core.LinphoneCall of the Linphone SIP library: one call of the plain
 * LinphoneCore stand-in. It carries state, addresses and parameters; there is no media.
 */
package org.linphone.core;

public final class LinphoneCall {

	public enum State {
		IncomingReceived, OutgoingInit, OutgoingProgress, OutgoingRinging, OutgoingEarlyMedia,
		Connected, StreamsRunning, CallUpdating, CallUpdatedByRemote, CallEarlyUpdating,
		CallEarlyUpdatedByRemote, Error, CallEnd, Released
	}

	private final LinphoneCallLog log;
	private final LinphoneAddress remoteAddress;
	State state;
	LinphoneCallParams currentParams;
	LinphoneCallParams remoteParams;
	private boolean cameraEnabled = true;
	private float zoom = 1.0f, zoomX = 0.5f, zoomY = 0.5f;

	LinphoneCall(CallDirection direction, LinphoneAddress local, LinphoneAddress remote,
			LinphoneCallParams current, LinphoneCallParams remoteParams) {
		this.log = direction == CallDirection.Incoming ? new LinphoneCallLog(direction, remote, local)
				: new LinphoneCallLog(direction, local, remote);
		this.remoteAddress = remote;
		this.currentParams = current;
		this.remoteParams = remoteParams;
	}

	public State getState() {
		return state;
	}

	public LinphoneAddress getRemoteAddress() {
		return remoteAddress;
	}

	public LinphoneCallLog getCallLog() {
		return log;
	}

	public LinphoneCallParams getRemoteParams() {
		return remoteParams.copy();
	}

	public LinphoneCallParams getCurrentParamsCopy() {
		return currentParams.copy();
	}

	public boolean cameraEnabled() {
		return cameraEnabled;
	}

	public void enableCamera(boolean enabled) {
		cameraEnabled = enabled;
	}

	/** Keeps the zoom factor and centre (0..1) of the remote video. */
	public void zoomVideo(float factor, float cx, float cy) {
		zoom = factor;
		zoomX = cx;
		zoomY = cy;
	}
}
