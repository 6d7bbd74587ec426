/*
 * Handles incoming group chat packets. The parent call first stamps the shared last-receive time,
 * then the packet is cast to Message and passed to GroupChatMsgDealer.
 */
package com.ralreno.oncon.api.core.im.listener;

import com.ralreno.oncon.api.core.im.dealer.GroupChatMsgDealer;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class GroupChatPacketListener extends MsgPacketListener {
	private GroupChatMsgDealer mGroupChatMsgDealer;

	public GroupChatPacketListener() {
		mGroupChatMsgDealer = new GroupChatMsgDealer();
	}

	@Override
	public void processPacket(Packet packet) {
		super.processPacket(packet);

		mGroupChatMsgDealer.handleGroupMessage((Message) packet);
	}

}
