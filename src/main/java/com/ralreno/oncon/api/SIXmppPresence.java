package com.ralreno.oncon.api;

/**
 * 要发送的在线状态
 */
public class SIXmppPresence {

	public enum Status {
		ONLINE, AWAY
	}

	public Status mStatus;

	public SIXmppPresence(Status status) {
		mStatus = status;
	}
}
