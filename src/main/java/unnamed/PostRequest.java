package unnamed;

/**
 * 发布帖子时使用的请求
 * 
 */
public final class PostRequest {
    public String webAppId; // 应用ID
    public String roomName; // 聊天室
    /**
     * Defaults to "1". publishTopic skips the optional string fields below when they are null or
     * empty.
     */
    public String topicType = "1"; // 主题类型
    public String viewPriv; // 帖子的阅读权限
    public String gmVisible; // 群主帖子隐身标记
    public String noticeStr; // 是否群公告通知
    public String sendType; // 发帖的聊天模式
    public PostContent topic;
}
