/*
 * Handles incoming groupchat packets for a room whose id is the local part of the sender address;
 * other packet types are ignored. A message sent by the current user either refreshes the stored
 * copy's send time and confirms arrival, or is saved as a sent message. Server feedback bodies end
 * processing. Messages already stored for the thread only get a feedback reply, while new ones go
 * to handleMessage.
 */
package com.ralreno.oncon.api.core.im.dealer;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.util.TimeUtils;

import org.jivesoftware.smack.packet.Message;

public class GroupChatMsgDealer extends ChatMsgDealer {

	public void handleGroupMessage(Message message) {
		String myImNameInServer = ConnectionManager.getInstance().getUsername();

		String username = message.getFrom().split("@")[0];
		if (message.getType() == Message.Type.groupchat) {

			SIXmppMessage sixmppMessage = OnconIMMessage
					.createSIXmppMessageBySmackMessage(message,
							SIXmppMessage.SourceType.RECEIVE_MESSAGE, true);
			// A null result means the packet could not be turned into a message, so it is
			// acknowledged and dropped.
			if (sixmppMessage == null) {
				sendFeedbackMessage(message);
				return;
			}
			// 群组自己发出来的消息
			if (sixmppMessage.from.equals(myImNameInServer)) {
				if (IMDataDB.getInstance().queryMessageOfThreadById(username,
						sixmppMessage.id) != null) {
					long sendTime = OnconIMMessage.getMessageSendTime(message);
					// A send time of 0 leaves the stored time unchanged.
					if (sendTime != 0) {
						sixmppMessage.time = TimeUtils
								.getStringByTime(sendTime);
						IMDataDB.getInstance().updateMessageSendTime(username,
								message.getPacketID(), sixmppMessage.time);
					}
					sendFeedbackMessage(message);
					arrivedSuccess(username, message);
					return;
				} else {
					// 保存自己发出的群消息
					sixmppMessage.sourceType = SIXmppMessage.SourceType.SEND_MESSAGE;
					sixmppMessage.status = SIXmppMessage.SendStatus.STATUS_NULL;
					// There is no return here. After saving the current user's message, control
					// falls through to the feedback-body and duplicate checks below.
					handleMessage(message, sixmppMessage, true, false);
					sendReadMessage(username, sixmppMessage.id, true);
				}
			}
			String msgBody = OnconIMMessage.getMsgBody(message);
			// These two server feedback bodies return without sending feedback.
			if (msgBody.trim().equals(
					"server_feedback_msg@@@ralreno-oncon@@@v1.0")
					|| msgBody.trim().equals(
							"server_feedback_client_msg@@@ralreno-oncon@@@v1.0")) {
				return;
			}
			if (IMDataDB.getInstance().queryMessageOfThreadById(username,
					sixmppMessage.id) != null) {
				// 该消息已经存在
				sendFeedbackMessage(message);
				return;
			}
			handleMessage(message, sixmppMessage, true, true);

		}

	}

}
