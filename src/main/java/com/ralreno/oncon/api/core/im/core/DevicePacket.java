package com.ralreno.oncon.api.core.im.core;

import com.ralreno.oncon.api.SIXmppMessage;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;

/**
 * 消息的发送端设备扩展：&lt;x xmlns="jabber:x:oncon_device"&gt;&lt;value&gt;android&lt;/value&gt;&lt;/x&gt;
 */
public class DevicePacket implements PacketExtension {
	public static final String ELEMENT = "x";
	public static final String NAMESPACE = "jabber:x:oncon_device";

	@Override
	public String getElementName() {
		return ELEMENT;
	}

	@Override
	public String getNamespace() {
		return NAMESPACE;
	}

	@Override
	public String toXML() {
		return "<" + ELEMENT + " xmlns=\"" + NAMESPACE + "\"><value>android</value></" + ELEMENT + ">";
	}

	/** 消息没有设备扩展或设备不认识时为DEVICE_UNKNOWN */
	public static SIXmppMessage.Device getDeviceIdByMessage(Message message) {
		PacketExtension pe = message.getExtension(ELEMENT, NAMESPACE);
		String value = null;
		if (pe instanceof DevicePacket) {
			value = "android";
		} else if (pe instanceof DefaultPacketExtension) {
			value = ((DefaultPacketExtension) pe).getValue("value");
		}
		if (value != null) {
			for (SIXmppMessage.Device d : SIXmppMessage.Device.values()) {
				if (d.name().equalsIgnoreCase("DEVICE_" + value.trim())) {
					return d;
				}
			}
		}
		return SIXmppMessage.Device.DEVICE_UNKNOWN;
	}
}
