/*
 * Registered by ConnectionManager for incoming RESULT-type IQ packets; it only stamps the shared
 * IQ receive time through its parent.
 */
package com.ralreno.oncon.api.core.im.listener;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

/**
 * IQ发送事件监听器
 * 
 */
public class SendIQPacketListener extends IQPacketListener {
	/**
	 * 发送包通知
	 * 
	 * @param packet
	 *            发送的数据报文
	 */
	public void processPacket(Packet packet) {
		super.processPacket(packet);
	}

	private void handleIQ(IQ iq) {
	}

}
