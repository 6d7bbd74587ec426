package unnamed;

import com.ralreno.oncon.api.SIXmppMessage;

import java.util.ArrayList;

/**
 * Background pass that reloads each session's latest message from history, turning a leftover
 * draft status into error.
 */
final class DraftStatusUpdater extends Thread {
    private SessionManager manager;

    DraftStatusUpdater(SessionManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void run() {
        ArrayList<String> keys = new ArrayList<String>();
        keys.addAll(this.manager.sessionKeys);
        for (String key : keys) {
            Conversation session = this.manager.sessions.get(key);
            if (session != null) {
                String sessionId = session.getId();
                SIXmppMessage latestMessage = this.manager.historyManager.getLatestMsgById(sessionId);
                if (latestMessage != null) {
                    if (latestMessage.status == SIXmppMessage.SendStatus.STATUS_DRAFT) {
                        latestMessage.status = SIXmppMessage.SendStatus.STATUS_ERROR;
                    }
                    // A session with history ends up holding only that single latest message. A
                    // session without history keeps its current list.
                    session.getMessages().clear();
                    session.getMessages().add(latestMessage);
                }
            }
        }

        // Called once, after every session has been updated.
        this.manager.refreshSessionKeys();
    }
}
