/*
 * Applies group membership changes carried in management messages and records them as group thread
 * messages. handleGroupMNGMsg parses room, members, operation and user ids, then either joins
 * through handleJoinGroupMessage or removes kicked members. When the current user is the one
 * kicked, the group is left and deleted locally. handleJoinGroupMessage, also called from
 * ExtMsgDealer, merges owner and members into the stored record or a new one, saves it, notifies
 * listeners and joins the chat room when the group was not stored before.
 */
package com.ralreno.oncon.api.core.im.dealer;

import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.manager.GroupManager;
import com.ralreno.oncon.api.core.im.manager.SIChatManager;
import com.ralreno.oncon.api.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class GroupMNGMsgDealer extends BaseMsgDealer {

	public void handleGroupMNGMsg(Message message) {
		String msgBody = message.getBody().trim();

		SIXmppMessage sxmppMsg = OnconIMMessage
				.createSIXmppMessageBySmackMessage(message,
						SIXmppMessage.SourceType.RECEIVE_MESSAGE);

		HashMap<String, String> map = OnconIMMessage.parseExtMsg(msgBody);
		// roomJID must be present: its local part becomes the group id, and a null value throws
		// here, outside the try.
		String groupid = map.get("roomJID").split("@")[0];
		String memberJID = map.get("memberJID");
		String opt = map.get("opt");
		String ownerJID = map.get("userJID");

		String thdappid = map.containsKey("thdappid") ? map.get("thdappid")
				: "";
		String thdroomid = map.containsKey("thdroomid") ? map
				.get("thdroomid") : "";

		// storeFlag stays false unless the operation is invite or agree, or a kick removes someone
		// other than the current user. For example, a kick of only the current user is passed on
		// unstored.
		boolean storeFlag = false;
		try {
			String[] memberJIDs = memberJID.split("&&");
			// invite and agree match ignoring case, but kick matches only in lower case. Any other
			// operation changes nothing, yet the message is still handled below.
			if (opt.equalsIgnoreCase("invite") || opt.equalsIgnoreCase("agree")) {
				storeFlag = true;
				handleJoinGroupMessage(groupid, ownerJID, memberJIDs, thdappid,
						thdroomid);

			} else if (opt.equals("kick")) {
				SIXmppGroupInfo groupInfo = IMDataDB.getInstance()
						.getGroupById(groupid);
				String groupname = groupInfo != null ? groupInfo.name : "";

				// The group name is read before any deletion, so it survives the current user's
				// own removal.
				String textContent = sxmppMsg.textContent;
				textContent = textContent + "|||groupname=" + groupname;
				sxmppMsg.textContent = textContent;

				for (String jid : memberJIDs) {
					if (jid.equals(ConnectionManager.getInstance().getUsername())) {// 是自己，则离开群，并删除本地保存
						SIChatManager.getInstance().getGroupChatWithAdd(groupid)
								.leave();
						GroupManager.notifyLeaveGroup(groupid, groupname);
						IMDataDB.getInstance().group_deleteGroup(groupid);
					} else {
						storeFlag = true;
						GroupManager.notifyRemoveMember(groupid, jid);
						IMDataDB.getInstance().group_kickMember(groupid, jid);
					}
				}
			}
		} catch (Exception e) {
			// A failure, including a null memberJID or opt, is only logged. handleReceivedMessage
			// still runs with whatever storeFlag was reached.
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}

		handleReceivedMessage(groupid, groupid, sxmppMsg, message,
				storeFlag, SIXmppThreadInfo.Type.GROUP, true);
	}

	/**
	 * thdappid and thdroomid must be non-null because they are compared with equals. memberJIDs
	 * may be null.
	 */
	public void handleJoinGroupMessage(String groupid, String ownerJID,
			String[] memberJIDs, String thdappid, String thdroomid) {
		// insertGroup stays true only when a record for the group is already stored. oldGroup
		// turns false when either third-party id differs from the stored one, including when the
		// stored value is null.
		boolean insertGroup = true;
		boolean oldGroup = true;
		MultiUserChat groupChat = SIChatManager.getInstance().getGroupChatWithAdd(
				groupid);
		SIXmppGroupInfo groupInfo = IMDataDB.getInstance().getGroupById(
				groupid);
		if (groupInfo == null) {
			groupInfo = new SIXmppGroupInfo();
			groupInfo.groupid = groupid;
			groupInfo.name = TextUtils.isEmpty(groupChat.getSubject()) ? ""
					: groupChat.getSubject();
			insertGroup = false;
		}
		ArrayList<String> newMemberNames = new ArrayList<String>();
		// If the current user is ownerJID (ignoring case), it is added as an owner once; otherwise
		// it is added as a member.
		if ((ConnectionManager.getInstance().getUsername()).equalsIgnoreCase(ownerJID)) {// 加入者是自己
			if (!groupInfo.owners.contains(ownerJID)) {
				groupInfo.owners.add(ownerJID);
			}
		} else {
			groupInfo.addMember(ConnectionManager.getInstance().getUsername());
		}

		if (!thdappid.equals(groupInfo.thdappid)) {
			oldGroup = false;
			groupInfo.thdappid = thdappid;
		}
		if (!thdroomid.equals(groupInfo.thdroomid)) {
			oldGroup = false;
			groupInfo.thdroomid = thdroomid;
		}

		if (memberJIDs != null && memberJIDs.length > 0) {
			for (String jid : memberJIDs) {
				groupInfo.addMember(jid);
				newMemberNames.add(jid);
			}

		}
		GroupManager.initMUC(groupChat, groupInfo.groupid);
		IMDataDB.getInstance().group_insertGroup(groupInfo);
		GroupManager.chatroom_members_query2(groupInfo);

		// Only a stored group whose third-party ids are unchanged reports just the new members. A
		// new record, or changed ids, reports the whole group.
		if (oldGroup && insertGroup) {
			GroupManager.notifyJoinMember(groupInfo.groupid, newMemberNames);
		} else {
			GroupManager.notifyJoinNewGroup(groupInfo);
		}

		// The room is joined only for a group that was not stored before. A join failure is
		// logged, and the saved record stays.
		if (!insertGroup) {
			try {
				groupChat.join(ConnectionManager.getInstance()
						.getIMNameInGroup());
			} catch (Exception e) {
				Log.e(Constants.LOG_TAG, e.getMessage(), e);
			}
		}
	}
}
