package com.ralreno.oncon.api;

import java.util.ArrayList;

/**
 * 群组变化监听
 */
public interface SIXmppGroupManagerListener {
	void removeMember(String groupid, String memberJid);

	void leaveGroup(String groupid, String groupname);

	void joinNewGroup(SIXmppGroupInfo info);

	void joinMember(String groupid, ArrayList<String> memberJids);

	void updGroupName(String groupid, String groupname);

	void updRoleType(String groupid, String memberJid, SIXmppGroupInfo.RoleType type);

	void queryMember(String groupid);
}
