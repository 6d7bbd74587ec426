/*
 * Answers incoming GET-type IQ packets, the filter ConnectionManager registers it with. After the
 * parent stamps the ping time, each packet is cast to PingIQ and a PongIQ with the same packet ID
 * is sent back through ConnectionManager.
 */
package com.ralreno.oncon.api.core.im.listener;

import com.ralreno.oncon.api.core.im.core.PingIQ;
import com.ralreno.oncon.api.core.im.core.PongIQ;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

/**
 * IQ接收事件监听器
 * 
 */
public class ReceiveIQPacketListener extends IQPacketListener {
	/**
	 * 接收包通知，回复pong
	 * 
	 * @param packet
	 *            接收的数据报文
	 */
	public void processPacket(Packet packet) {
		super.processPacket(packet);

		handlePingIQ((PingIQ) packet);
	}

	private void handlePingIQ(IQ iq) {
		PongIQ resultIQ = new PongIQ();
		resultIQ.setPacketID(iq.getPacketID());
		ConnectionManager.getInstance().sendPacket(resultIQ);
	}

}
