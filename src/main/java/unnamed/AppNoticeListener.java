package unnamed;

/**
 * 应用提醒（"LISTENER_APP_NOTI"）：某应用有了新提醒，或提醒被清除。
 */
public interface AppNoticeListener {
    void onNotice(String appId, String content);

    void onNoticeCleared(String appId);
}
