/*
 * Accepts chat-type messages whose sender matches "901"; because that is not "900", such messages
 * also pass ChatPacketFilter.
 */
package com.ralreno.oncon.api.core.im.filter;

import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromMatchesFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;

public class From901PacketFilter extends AndFilter {
    public From901PacketFilter() {
        super(
                new MessageTypeFilter(Message.Type.chat),
                new FromMatchesFilter("901")
        );
    }
}
