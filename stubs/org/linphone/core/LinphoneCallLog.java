/* Stand-in for org.linphone.core.LinphoneCallLog of the Linphone SIP library: who called whom. */
package org.linphone.core;

public final class LinphoneCallLog {
	private final CallDirection direction;
	private final LinphoneAddress from;
	private final LinphoneAddress to;

	LinphoneCallLog(CallDirection direction, LinphoneAddress from, LinphoneAddress to) {
		this.direction = direction;
		this.from = from;
		this.to = to;
	}

	public CallDirection getDirection() {
		return direction;
	}

	public LinphoneAddress getFrom() {
		return from;
	}

	public LinphoneAddress getTo() {
		return to;
	}
}
