/*
 * Handles one-to-one packets keyed by the local part of the sender. Four fixed feedback bodies
 * either update send, arrival or read state, or are ignored. Any other body becomes a message,
 * which is skipped if already stored and otherwise passed to handleMessage.
 */
package com.ralreno.oncon.api.core.im.dealer;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.manager.MsgSender;

import org.jivesoftware.smack.packet.Message;

public class P2PChatMsgDealer extends ChatMsgDealer {

	public void handleP2PMessage(Message message) {
		String myImNameInServer = ConnectionManager.getInstance().getUsername();
		String from = message.getFrom().split("@")[0];
		String msgBody = OnconIMMessage.getMsgBody(message);

		// 单聊
		if (msgBody.trim().equals(
				"server_feedback_msg@@@ralreno-oncon@@@v1.0")) {
			MsgSender.getInstance().sendSuccess(from, message);
			return;
		} else if (msgBody.trim().equals(
				"server_feedback_client_msg@@@ralreno-oncon@@@v1.0")) {
			arrivedSuccess(from, message);
			return;

		} else if (msgBody.trim().equals(
				"server_feedback_client_msg@@@ralreno-oncon@@@v1.0|||subtype=1")) {
			readed(from, message);
			return;
		} else if (msgBody.trim()
				.equals("m1_feedback_msg@@@ralreno-oncon@@@v1.0|||subtype=1")) {
			// M1的反馈,不处理
			return;
		} else {
			SIXmppMessage sxmppMsg = OnconIMMessage
					.createSIXmppMessageBySmackMessage(message,
							SIXmppMessage.SourceType.RECEIVE_MESSAGE);
			boolean callReceived = true;
			// A message from the current user is recorded as sent under the recipient's thread,
			// and no receipt is sent for it.
			if (sxmppMsg.from.equals(myImNameInServer)) {
				sxmppMsg.sourceType = SIXmppMessage.SourceType.SEND_MESSAGE;
				sxmppMsg.status = SIXmppMessage.SendStatus.STATUS_SENT;
				from = message.getTo().split("@")[0];
				callReceived = false;
			}
			// Duplicates are matched by message id within the thread, and only received duplicates
			// get feedback.
			if (IMDataDB.getInstance().queryMessageOfThreadById(from,
					sxmppMsg.id) != null) {
				// 该消息已经存在,只发回执
				if (callReceived) {
					sendFeedbackMessage(message);
				}
				return;
			}

			handleMessage(message, sxmppMsg, false, callReceived);
		}
	}

}
