package unnamed;

/**
 * 聊天界面登记在 "LISTENER_UPDATE_LISTVIEW_AFTER_SYNC_MSG" 下：同步消息完成后重新加载消息列表。
 */
public interface ChatMessageCallback {
    void onMessagesSynced();
}
