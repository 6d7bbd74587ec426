package com.ralreno.oncon.api;

import com.ralreno.oncon.api.core.im.manager.GroupManager;
import com.ralreno.oncon.api.core.im.manager.ListenerManager;

import java.util.List;

/**
 * 群组管理
 */
public class SIXmppGroupChatManager {

	public SIXmppGroupChat createChat(String groupId) {
		return new SIXmppGroupChat(groupId);
	}

	public void addGroupManagerListener(SIXmppGroupManagerListener listener) {
		ListenerManager.getInstance().addGroupManagerListener(listener);
	}

	public void removeGroupManagerListener(SIXmppGroupManagerListener listener) {
		ListenerManager.getInstance().removeGroupManagerListener(listener);
	}

	/** 从服务端同步群组 */
	public void synGroups() {
		GroupManager.getInstance().synGroups();
	}

	public void chatroom_members_query(String groupId) {
		GroupManager.getInstance().chatroom_members_query(groupId);
	}

	public boolean changeGroupSubject(SIXmppGroupInfo info) {
		return GroupManager.getInstance().changeGroupSubject(info);
	}

	public List<SIXmppGroupInfo> group_search(String key, int startIdx, int count) {
		return GroupManager.getInstance().group_search(key, startIdx, count);
	}
}
