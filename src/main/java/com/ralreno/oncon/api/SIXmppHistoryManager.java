package com.ralreno.oncon.api;

import android.content.Context;

import com.ralreno.oncon.api.core.im.data.IMDataDB;

import java.util.ArrayList;

/**
 * 用户的聊天记录：会话、消息与本地群组，存于IMDataDB
 */
public class SIXmppHistoryManager {
	private final IMDataDB db;

	/** 库未打开时打开username的库；已登录时沿用登录用户的库 */
	public SIXmppHistoryManager(Context context, String username) {
		db = IMDataDB.getInstance();
		if (!db.isOpen()) {
			db.init(context, username);
		}
	}

	public ArrayList<SIXmppMessage> getMsgByLimit(String username, int start, int count, String order) {
		return db.getMsgByLimit(username, start, count, order);
	}

	public SIXmppMessage getLatestMsgById(String username) {
		return db.getLatestMsgById(username);
	}

	public SIXmppMessage getMessageById(String username, String msgid) {
		return db.getMessageById(username, msgid);
	}

	public int getMsgCount(String username) {
		return db.getMsgCount(username);
	}

	public int queryAllThreadsMessageCount() {
		return db.queryAllThreadsMessageCount();
	}

	public ArrayList<SIXmppMessage> queryAllImageMsgOfThread(String username) {
		return db.queryAllImageMsgOfThread(username);
	}

	/** time为毫秒数，删除更早的消息 */
	public void deleteAllThreadsMessageByTime(String time) {
		db.deleteAllThreadsMessageByTime(time);
	}

	public void deleteMessageById(String username, String msgid) {
		db.deleteMessageById(username, msgid);
	}

	public void deleteAllMessageByUsername(String username) {
		db.deleteAllMessageByUsername(username);
	}

	public void deleteAllMessage() {
		db.deleteAllMessage();
	}

	public void deleteAllThreadsExceptMsgs() {
		db.deleteAllThreadsExceptMsgs();
	}

	/** count为-1时取全部 */
	public ArrayList<SIXmppThreadInfo> getUsernames(int start, int count) {
		return db.getUsernames(start, count);
	}

	public ArrayList<SIXmppGroupInfo> getAllGroupInfos() {
		return db.getAllGroupInfos();
	}

	public ArrayList<SIXmppGroupInfo> getContactGroup() {
		return db.getContactGroup();
	}

	public SIXmppGroupInfo getGroupById(String groupid) {
		return db.getGroupById(groupid);
	}

	public boolean groupSetMoreAttributes(String groupid, String name, String value) {
		return db.groupSetMoreAttributes(groupid, name, value);
	}

	public SIXmppP2PInfo p2p_query(String username) {
		return db.p2p_query(username);
	}

	public boolean p2p_setAttributes(String username, String name, String value) {
		return db.p2p_setAttributes(username, name, value);
	}
}
