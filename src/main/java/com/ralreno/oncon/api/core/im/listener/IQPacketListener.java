/*
 * Records the time of each IQ packet passed to it in a static field shared by all instances and
 * both subclasses, and logs it.
 */
package com.ralreno.oncon.api.core.im.listener;

import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.util.Log;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

public class IQPacketListener implements PacketListener {
	public static long receivePingTime = 0;

	public void processPacket(Packet packet) {
		receivePingTime = System.currentTimeMillis();
		Log.d(Constants.LOG_TAG, "IQPacketListener.receivePingTime:" + receivePingTime);
	}

}
