package unnamed;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.data.IMDataDB;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 连接建立后重新读取每个会话在本地库中的最新一条消息（离线期间收到的消息已入库），交给会话列表合并。
 */
public final class MessageListLoader {

    public interface MessageCallback {
        void onStart();

        void onMessages(HashMap<String, SIXmppMessage> msgs);
    }

    /** 会话 id 到其最新消息 */
    public static HashMap<String, SIXmppMessage> loadLatestMessages() {
        HashMap<String, SIXmppMessage> latest = new HashMap<String, SIXmppMessage>();
        ArrayList<SIXmppThreadInfo> threads = IMDataDB.getInstance().queryAllThreads();
        if (threads != null) {
            for (SIXmppThreadInfo thread : threads) {
                SIXmppMessage message = IMDataDB.getInstance().getLatestMsgById(thread.username);
                if (message != null) {
                    latest.put(thread.username, message);
                }
            }
        }
        return latest;
    }
}
