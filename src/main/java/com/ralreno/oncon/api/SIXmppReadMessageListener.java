package com.ralreno.oncon.api;

/**
 * 群消息阅读情况查询结果
 */
public interface SIXmppReadMessageListener {
	void readMessage(String groupid, SIXmppMessage message);
}
