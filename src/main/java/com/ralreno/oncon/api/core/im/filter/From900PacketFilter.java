/*
 * Accepts only chat-type messages whose sender matches "900", which is the set that
 * ChatPacketFilter turns away.
 */
package com.ralreno.oncon.api.core.im.filter;

import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromMatchesFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;

public class From900PacketFilter extends AndFilter {
    public From900PacketFilter() {
        super(
                new MessageTypeFilter(Message.Type.chat),
                new FromMatchesFilter("900")
        );
    }
}
