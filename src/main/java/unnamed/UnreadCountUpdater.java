package unnamed;

import android.content.Intent;

import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Background pass that rereads every known session's unread count from the database and pushes it
 * to NotificationHelper.
 */
final class UnreadCountUpdater extends Thread {
    private SessionManager manager;

    UnreadCountUpdater(SessionManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void run() {
        try {
            ArrayList<String> keys = new ArrayList<String>();
            // Works on a copy of sessionKeys so changes to the key list cannot disturb the
            // iteration.
            keys.addAll(this.manager.sessionKeys);
            Iterator<String> iterator = keys.iterator();

            int newMessageCount = 0;
            while (iterator.hasNext()) {
                String key = iterator.next();
                Conversation session = this.manager.sessions.get(key);
                if (session != null) {
                    String sessionId = session.getId();
                    int iCount = IMDataDB.getInstance().qryNewMsgCount(sessionId);
                    NotificationHelper.getInstance().setUnreadCount(sessionId, iCount);
                    newMessageCount += iCount;
                }
            }

            // Listeners are told only when some session has unread messages. The broadcast below
            // is sent even after an exception.
            if (newMessageCount > 0 && this.manager.changeListeners != null && this.manager.changeListeners.size() > 0) {
                for (SessionManager.SessionChangeListener listener : manager.changeListeners) {
                    listener.onSessionChanged("");
                }
            }
        } catch (Exception e) {

        }

        Intent intent = new Intent("ONCON_IM_RECVNEWMSG");
        MyApplication.getInstance().sendBroadcast(intent);
    }
}
