/*
 * Stamps a static last-receive time for each packet; the chat, group chat and management listeners
 * call this first, so the field covers all of them.
 */
package com.ralreno.oncon.api.core.im.listener;

import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.util.Log;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

public class MsgPacketListener implements PacketListener {

	public static long lastRecvMsgTime;

	public void processPacket(Packet packet) {
		lastRecvMsgTime = System.currentTimeMillis();
		Log.d(Constants.LOG_TAG, "MsgPacketListener.lastRecvMsgTime:"
				+ lastRecvMsgTime);
	}

}
