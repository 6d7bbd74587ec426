package com.ralreno.oncon.api;

/**
 * 单聊会话的属性
 */
public class SIXmppP2PInfo {
	public String username;
	/** "1"为置顶 */
	public String top = "0";
}
