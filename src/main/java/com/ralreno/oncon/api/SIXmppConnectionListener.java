package com.ralreno.oncon.api;

/**
 * 登录状态变化监听，0为已登录
 */
public interface SIXmppConnectionListener {
	void loginStatusChanged(int status);
}
