package unnamed;

import java.util.HashMap;

/**
 * 在后台线程中执行 MessageListLoader，并把开始和结果告诉回调。
 */
public final class RunnableWrapper implements Runnable {
    private final MessageListLoader.MessageCallback callback;

    public RunnableWrapper(MessageListLoader.MessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onStart();
        HashMap<String, com.ralreno.oncon.api.SIXmppMessage> messages;
        try {
            messages = MessageListLoader.loadLatestMessages();
        } catch (Exception e) {
            messages = new HashMap<String, com.ralreno.oncon.api.SIXmppMessage>();
        }
        callback.onMessages(messages);
    }
}
