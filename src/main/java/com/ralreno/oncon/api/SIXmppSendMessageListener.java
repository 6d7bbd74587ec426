package com.ralreno.oncon.api;

import java.util.ArrayList;

/**
 * 发送消息状态变化监听
 */
public interface SIXmppSendMessageListener {
	void statusChanged(SIXmppMessage message);

	void statusChanged(ArrayList<SIXmppMessage> messages);
}
