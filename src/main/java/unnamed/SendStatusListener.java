package unnamed;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppSendMessageListener;

import java.util.ArrayList;

/**
 * 发送消息状态监听者
 */
final class SendStatusListener implements SIXmppSendMessageListener {
    private SessionManager manager;

    SendStatusListener(SessionManager manager) {
        this.manager = manager;
    }

    /**
     * Replaces the cached copy of the sent message in the session keyed by its recipient, matched
     * by id. Only the first match is replaced, and unknown recipients are ignored.
     */
    @Override
    public final void statusChanged(final SIXmppMessage sendMessage) {
        String id = sendMessage.to;

        if (this.manager.sessions.containsKey(id)) {
            ArrayList<SIXmppMessage> messages = this.manager.sessions.get(id).getMessages();
            for (int m = 0; m < messages.size(); m++) {
                SIXmppMessage message = messages.get(m);
                if (message != null && message.id != null && message.id.equals(sendMessage.id)) {
                    messages.set(m, sendMessage);
                    break;
                }
            }
        }
    }

    /**
     * Batch status changes leave the cached sessions unchanged.
     */
    @Override
    public final void statusChanged(ArrayList<SIXmppMessage> messages) {
    }
}
