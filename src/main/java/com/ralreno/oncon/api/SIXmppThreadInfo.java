package com.ralreno.oncon.api;

import java.util.ArrayList;

/**
 * 会话：单聊、群聊或群发的对方id与昵称；对讲会话另带对讲人数与对讲人
 */
public class SIXmppThreadInfo {

	public enum Type {
		P2P, GROUP, BATCH
	}

	public String username;
	public String nickname;
	public Type type;
	public int intercomCount;
	public ArrayList<String> intercomMembers;
}
