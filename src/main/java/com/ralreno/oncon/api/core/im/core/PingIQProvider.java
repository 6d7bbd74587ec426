package com.ralreno.oncon.api.core.im.core;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * 把收到的ping元素解析为PingIQ
 */
public class PingIQProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		// 跳到ping元素结束
		while (!(parser.getEventType() == XmlPullParser.END_TAG && "ping".equals(parser.getName()))) {
			parser.next();
		}
		return new PingIQ();
	}
}
