package com.ralreno.oncon.api.core.im.core;

import org.jivesoftware.smack.packet.IQ;

/**
 * XMPP ping（urn:xmpp:ping）请求
 */
public class PingIQ extends IQ {

	public PingIQ() {
		setType(IQ.Type.GET);
	}

	@Override
	public String getChildElementXML() {
		return "<ping xmlns=\"urn:xmpp:ping\"/>";
	}
}
