package com.ralreno.oncon.api;

/**
 * 单聊管理
 */
public class SIXmppChatManager {

	public SIXmppChat createChat(String username) {
		return new SIXmppChat(username);
	}
}
