/*
 * Accepts chat-type messages whose sender does not match "900"; From900PacketFilter takes exactly
 * those, so the two split chat traffic by sender.
 */
package com.ralreno.oncon.api.core.im.filter;

import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromMatchesFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.NotFilter;
import org.jivesoftware.smack.packet.Message;

public class ChatPacketFilter extends AndFilter {
    public ChatPacketFilter() {
        super(
                new MessageTypeFilter(Message.Type.chat),
                new NotFilter(
                        new FromMatchesFilter("900")
                )
        );
    }
}
