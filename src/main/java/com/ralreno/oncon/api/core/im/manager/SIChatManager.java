/*
 * Keeps one shared registry of Smack one-to-one chats keyed by user name and of multi-user chats
 * keyed by room name, so repeated requests get back the same chat object. setChatManager must be
 * called before createChat can build anything. Both maps are created lazily on first use. clear()
 * empties them but keeps the map objects. Room addresses use the conference domain and the
 * connection held by ConnectionManager.
 */
package com.ralreno.oncon.api.core.im.manager;

import com.ralreno.oncon.api.SIXmppAccout;

import java.util.HashMap;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class SIChatManager {

	private static SIChatManager instance = null;
	private HashMap<String, Chat> mChats = null;
	private HashMap<String, MultiUserChat> mGroupChats = null;

	private ChatManager mChatManager = null;

	private SIChatManager() {
	}

	public static synchronized SIChatManager getInstance() {
		if (instance == null) {
			instance = new SIChatManager();
		}
		return instance;
	}

	public void setChatManager(ChatManager chatManager) {
		mChatManager = chatManager;
	}

	public void clear() {
		if (mChats != null)
			mChats.clear();
		if (mGroupChats != null)
			mGroupChats.clear();
	}

	/**
	 * Returns the cached chat for userName, or opens one to userName@domain with no message
	 * listener and caches it. While mChatManager is null, nothing is cached and null comes back,
	 * so a later call made after setChatManager can still succeed.
	 */
	public synchronized Chat createChat(String userName) {
		Chat chat = null;
		if (mChats == null)
			mChats = new HashMap<String, Chat>();
		if (mChats.containsKey(userName)) {
			chat = mChats.get(userName);
		} else {
			if (mChatManager != null) {
				chat = mChatManager.createChat(userName + "@" + SIXmppAccout.domain, null);
				mChats.put(userName, chat);
			}
		}
		return chat;
	}

	public MultiUserChat getGroupChat(String roomName) {
		if (mGroupChats == null)
			mGroupChats = new HashMap<String, MultiUserChat>();
		if (mGroupChats.containsKey(roomName))
			return mGroupChats.get(roomName);
		else {
			return null;
		}
	}

	/**
	 * Unlike getGroupChat, a miss here builds a new MultiUserChat through createGroupChat and
	 * caches it, so callers never get null.
	 */
	public MultiUserChat getGroupChatWithAdd(String roomName) {
		MultiUserChat ret = null;
		if (mGroupChats == null)
			mGroupChats = new HashMap<String, MultiUserChat>();
		if (mGroupChats.containsKey(roomName)) {
			ret = mGroupChats.get(roomName);
		} else {
			ret = createGroupChat(roomName);
			mGroupChats.put(roomName, ret);
		}
		return ret;
	}

	public MultiUserChat createGroupChat(String roomName) {
		return new MultiUserChat(ConnectionManager.getInstance().getConnection(), roomName + "@"
				+ SIXmppAccout.conferenceDomain);
	}

	/**
	 * The first chat registered for a room wins, and a later put with the same room name is
	 * ignored.
	 */
	public void putGroupChat(String roomName, MultiUserChat chat) {
		if (mGroupChats == null)
			mGroupChats = new HashMap<String, MultiUserChat>();
		if (!mGroupChats.containsKey(roomName)) {
			mGroupChats.put(roomName, chat);
		}
	}

}
