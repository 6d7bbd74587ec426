/*
 * Handles incoming chat packets. The parent call stamps the shared last-receive time first, then
 * the packet is cast to Message and given to P2PChatMsgDealer.
 */
package com.ralreno.oncon.api.core.im.listener;

import com.ralreno.oncon.api.core.im.dealer.P2PChatMsgDealer;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class ChatPacketListener extends MsgPacketListener {
	private P2PChatMsgDealer mP2PChatMsgDealer;

	public ChatPacketListener() {
		mP2PChatMsgDealer = new P2PChatMsgDealer();
	}

	@Override
	public void processPacket(Packet packet) {
		super.processPacket(packet);

		mP2PChatMsgDealer.handleP2PMessage((Message) packet);
	}
}
