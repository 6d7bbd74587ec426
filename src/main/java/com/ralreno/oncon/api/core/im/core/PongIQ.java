package com.ralreno.oncon.api.core.im.core;

import org.jivesoftware.smack.packet.IQ;

/**
 * 对ping的应答：无内容的result
 */
public class PongIQ extends IQ {

	public PongIQ() {
		setType(IQ.Type.RESULT);
	}

	@Override
	public String getChildElementXML() {
		return null;
	}
}
