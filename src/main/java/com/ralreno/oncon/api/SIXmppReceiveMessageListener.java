package com.ralreno.oncon.api;

import java.util.ArrayList;

/**
 * 接收消息监听
 */
public interface SIXmppReceiveMessageListener {
	void receiveMessage(String threadId, SIXmppMessage message);

	/** 会话中的消息已在别处查看 */
	void viewMessage(String threadId, ArrayList<SIXmppMessage> messages);
}
