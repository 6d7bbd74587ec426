package com.ralreno.oncon.api;

/**
 * 联系人头像更新监听
 */
public interface SIXmppRosterHeadUpdateListener {
	void rosterHeadUpdate(String username, String rtxid);
}
