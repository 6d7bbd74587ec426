/*
 * Sorts management messages by the start of their body after the parent listener stamps the shared
 * receive time. Each instance creates its own GroupMNGMsgDealer and ExtMsgDealer.
 */
package com.ralreno.oncon.api.core.im.listener;

import com.ralreno.oncon.api.core.im.dealer.ExtMsgDealer;
import com.ralreno.oncon.api.core.im.dealer.GroupMNGMsgDealer;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class ManageMsgDealListener extends MsgPacketListener {
	private GroupMNGMsgDealer mGroupMNGMsgDealer;
	private ExtMsgDealer mExtMsgDealer;

	public ManageMsgDealListener() {
		mGroupMNGMsgDealer = new GroupMNGMsgDealer();
		mExtMsgDealer = new ExtMsgDealer();
	}

	@Override
	public void processPacket(Packet packet) {
		super.processPacket(packet);

		handleManageMessage((Message) packet);
	}

	private void handleManageMessage(Message packet) {
		// A null body becomes empty and leading spaces are trimmed, so a missing body or one
		// matching neither prefix is ignored after the timestamp update.
		String body = packet.getBody() == null ? "" : packet.getBody().trim();
		if (body
				.startsWith("m1_chatroom_msg@@@ralreno-oncon@@@v1.0")) {
			mGroupMNGMsgDealer.handleGroupMNGMsg(packet);
		} else if (body
				.startsWith("m1_extend_msg@@@ralreno-oncon@@@v1.0")) {
			mExtMsgDealer.handleMsg(packet);
		}
	}
}
