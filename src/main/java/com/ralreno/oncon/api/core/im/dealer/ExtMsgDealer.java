/*
 * Dispatches extension messages by the "type" field parsed from the trimmed body. Some types
 * update roster, group or read/view state directly; others build an SIXmppMessage and hand it to
 * handleReceivedMessage, MsgManager or a sub-dealer. Each sub-dealer is held as a field, so one
 * instance serves every message. Most branches end by calling sendFeedbackMessage for the incoming
 * packet, and a missing or unknown type still gets feedback. The type 9 and type 22 branches
 * return without calling it from here.
 */
package com.ralreno.oncon.api.core.im.dealer;

import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.manager.GroupManager;
import com.ralreno.oncon.api.core.im.manager.MsgManager;
import com.ralreno.oncon.api.core.im.manager.RosterManager;
import com.ralreno.oncon.api.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.jivesoftware.smack.packet.Message;

public class ExtMsgDealer extends BaseMsgDealer {
	private VideoConfMNGMsgDealer mVideoConfMNGMsgDealer = new VideoConfMNGMsgDealer();
	private IntercomMNGMsgDealer mIntercomMNGMsgDealer = new IntercomMNGMsgDealer();

	public void handleMsg(Message message) {
		// Requires a non-null body, since getBody().trim() throws otherwise. Absent map keys come
		// back null, and each comparison puts the literal first, so a missing type or subtype is
		// simply false rather than an exception.
		String msgBody = message.getBody().trim();
		HashMap<String, String> map = OnconIMMessage.parseExtMsg(msgBody);
		if (map.get("type") != null) {
			if ("0".equals(map.get("type"))) {
				try {
					String mobile = map.get("mobile");
					// mobile holds entries separated by "&&", each of the form first#second;
					// "a#1&&b#2" gives two head-update notifications, (a,1) then (b,2). A null
					// mobile or an entry without "#" throws, is logged and skips the remaining
					// entries, but feedback is still sent below.
					String[] mobiles = mobile.split("&&");
					for (String entry : mobiles) {
						String[] elements = entry.split("#");
						RosterManager.notifyRosterHeadUpdate(elements[0],
								elements[1]);
					}
				} catch (Exception e) {
					Log.e(Constants.LOG_TAG, e.getMessage(), e);
				}
				sendFeedbackMessage(message);
			} else if ("6".equals(map.get("type"))) {
				SIXmppMessage sixmppmessage = OnconIMMessage
						.createSIXmppMessageBySmackMessage(message,
								SIXmppMessage.SourceType.RECEIVE_MESSAGE);
				mIntercomMNGMsgDealer.handleMessage(sixmppmessage, message);
				sendFeedbackMessage(message);

			} else if ("9".equals(map.get("type"))) {

				// Only subtypes 1, 2 and 3 are handled here. The sender is used as both thread
				// arguments, and the message is flagged new before being passed as a P2P thread.
				if ("1".equals(map.get("subtype"))
						|| "2".equals(map.get("subtype"))
						|| "3".equals(map.get("subtype"))) {
					boolean storeFlag = true;
					SIXmppMessage sxmppMsg = OnconIMMessage
							.createSIXmppMessageBySmackMessage(message,
									SIXmppMessage.SourceType.RECEIVE_MESSAGE);
					sxmppMsg.newMsgFlag = "1";
					handleReceivedMessage(sxmppMsg.from, sxmppMsg.from, sxmppMsg,
							message, storeFlag, SIXmppThreadInfo.Type.P2P, true);
				}

			} else if ("10".equals(map.get("type"))) {
				SIXmppMessage sxmppMsg = OnconIMMessage
						.createSIXmppMessageBySmackMessage(message,
								SIXmppMessage.SourceType.RECEIVE_MESSAGE);
				MsgManager.notifyReceiveMessage(sxmppMsg.from, sxmppMsg);
				sendFeedbackMessage(message);
			} else if ("15".equals(map.get("type"))) {
				boolean storeFlag = true;

				SIXmppMessage sixmppmessage;
				// Subtype 1 joins the group as the current user with no extra members. Absent
				// third-party ids default to empty strings, because handleJoinGroupMessage
				// compares them with equals and needs them non-null.
				if ("1".equals(map.get("subtype"))) {
					// add group member
					new GroupMNGMsgDealer().handleJoinGroupMessage(
							map.get("groupId"),
							ConnectionManager.getInstance().getUsername(),
							null,
							map.containsKey("thdappid") ? map.get("thdappid")
									: "", map.containsKey("thdroomid") ? map
									.get("thdroomid") : "");

					sixmppmessage = OnconIMMessage
							.createSIXmppMessageBySmackMessage(message,
									SIXmppMessage.SourceType.RECEIVE_MESSAGE);
					handleReceivedMessage(map.get("groupId"),
							map.get("groupId"), sixmppmessage, message,
							storeFlag, SIXmppThreadInfo.Type.GROUP, false);
				} else if ("2".equals(map.get("subtype"))) {
					// del group
					String groupid = map.get("groupId");
					// The stored name is read before destroyGroupAndDeleteLocal runs, so it can
					// still be appended to the text as "|||groupname=". It is empty if the group
					// was unknown.
					SIXmppGroupInfo info = IMDataDB.getInstance().getGroupById(
							groupid);
					String groupname = info != null ? info.name : "";
					GroupManager.getInstance().destroyGroupAndDeleteLocal(
							map.get("groupId"));

					sixmppmessage = OnconIMMessage
							.createSIXmppMessageBySmackMessage(message,
									SIXmppMessage.SourceType.RECEIVE_MESSAGE);
					String textContent = sixmppmessage.textContent;
					textContent = textContent + "|||groupname=" + groupname;
					sixmppmessage.textContent = textContent;

					// Deletion passes storeFlag false, unlike subtypes 1 and 3, which keep it
					// true.
					storeFlag = false;
					handleReceivedMessage(groupid, groupid, sixmppmessage,
							message, storeFlag, SIXmppThreadInfo.Type.GROUP, false);
				} else if ("3".equals(map.get("subtype"))) {
					// update member role
					if ("owner".equalsIgnoreCase(map.get("role"))) {
						GroupManager.getInstance().setOwner(map.get("groupId"),
								map.get("userjid"));
					} else if ("member".equalsIgnoreCase(map.get("role"))) {
						GroupManager.getInstance().setMember(
								map.get("groupId"), map.get("userjid"));
					}

					sixmppmessage = OnconIMMessage
							.createSIXmppMessageBySmackMessage(message,
									SIXmppMessage.SourceType.RECEIVE_MESSAGE);

					handleReceivedMessage(map.get("groupId"),
							map.get("groupId"), sixmppmessage, message,
							storeFlag, SIXmppThreadInfo.Type.GROUP, false);
				}
				sendFeedbackMessage(message);
			} else if ("21".equals(map.get("type"))) {
				SIXmppMessage sxmppMsg = OnconIMMessage
						.createSIXmppMessageBySmackMessage(message,
								SIXmppMessage.SourceType.RECEIVE_MESSAGE);
				MsgManager.notifyReceiveMessage(sxmppMsg.from, sxmppMsg);
				sendFeedbackMessage(message);
			} else if ("22".equals(map.get("type"))) {
				mVideoConfMNGMsgDealer.handleVideoConfMessage(message, map);
				return;
			} else if ("23".equals(map.get("type"))) {
				dealExtMsg23(map);
				sendFeedbackMessage(message);
			} else if ("25".equals(map.get("type"))) {
				// Marks sent messages as read for operator up to optime. Listeners are notified
				// only when at least one message was returned.
				ArrayList<SIXmppMessage> messages = IMDataDB.getInstance()
						.updateSendMsgReaded(map.get("operator"),
								map.get("optime"));
				if (messages.size() > 0) {
					MsgManager.notifyStatusChanged(messages);
				}
				sendFeedbackMessage(message);
			} else {
				sendFeedbackMessage(message);
			}
		} else {
			sendFeedbackMessage(message);
		}
	}

	/**
	 * Takes the part after the first "#" of relation_id, so "x#42" gives "42", then marks received
	 * messages viewed up to optime. A missing key or a value without "#" throws inside the try and
	 * is only logged, so callers see no error.
	 */
	public static void dealExtMsg23(HashMap<String, String> map) {
		try {
			String relation_id = map.get("relation_id").split("#")[1];
			ArrayList<SIXmppMessage> messages = IMDataDB.getInstance()
					.updateRecvMsgView(relation_id, map.get("optime"));
			if (messages.size() > 0) {
				MsgManager.notifyViewMessage(relation_id, messages);
			}
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
	}
}
