package unnamed;

import com.ralreno.oncon.api.SIXmppMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the chat list that SessionManager keeps: a one-to-one, group or batch thread, the
 * messages cached for it (SessionManager keeps only its latest), and the state of an intercom
 * running in it (how many take part and who).
 */
public class Conversation {

    /** Same order as SIXmppThreadInfo.Type: the screens compare the two by ordinal. */
    public enum ChatType {
        P2P, GROUP, BATCH
    }

    private final String id;
    private String name;
    private final ArrayList<SIXmppMessage> messages;
    private ChatType type;
    private int unreadCount;
    private final ArrayList<String> memberIds = new ArrayList<String>();

    public Conversation(String id, String name, List<SIXmppMessage> messages, ChatType type) {
        this.id = id;
        this.name = name;
        // callers hand in an ArrayList that they keep using; any other list is copied
        this.messages = messages instanceof ArrayList ? (ArrayList<SIXmppMessage>) messages
                : new ArrayList<SIXmppMessage>(messages);
        this.type = type;
    }

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final ArrayList<SIXmppMessage> getMessages() {
        return messages;
    }

    public final ChatType getType() {
        return type;
    }

    public final void setType(ChatType type) {
        this.type = type;
    }

    /** Count of the intercom running in this thread. */
    public final int getUnreadCount() {
        return unreadCount;
    }

    public final void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /** The members of the intercom running in this thread. */
    public final ArrayList<String> getMemberIds() {
        return memberIds;
    }

    /** Time of the last cached message, 0 when none is cached. */
    public final long getLastMessageTime() {
        if (messages.isEmpty()) {
            return 0;
        }
        SIXmppMessage last = messages.get(messages.size() - 1);
        return last == null ? 0 : last.time;
    }
}
