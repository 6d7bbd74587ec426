/*
 * Accepts groupchat messages that carry no subject, so any group message with a subject is kept
 * from the listener this filter guards.
 */
package com.ralreno.oncon.api.core.im.filter;

import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class GroupChatPacketFilter extends AndFilter {
    public GroupChatPacketFilter() {
        super(
                new MessageTypeFilter(Message.Type.groupchat),
                new PacketFilter() {
                    @Override
                    public boolean accept(Packet packet) {
                        // The instanceof test only guards the cast; non-Message packets already
                        // fail the type filter in this AndFilter, so returning true for them lets
                        // nothing extra through.
                        if (packet instanceof Message) {
                            Message sMsg = (Message) packet;
                            if(sMsg.getSubject() != null) {
                                return false;
                            }
                        }
                        return true;
                    }
                }
        );
    }
}
