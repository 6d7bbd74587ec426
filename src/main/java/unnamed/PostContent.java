package unnamed;

/**
 * Sent as the "topic" object by publishTopic. topicTitle and topicContent must be non-null, or
 * publishing returns the empty result.
 */
public final class PostContent {
    public String groupId;    // 分组ID
    public String typeId;    // 主题类型ID
    public String isFrom = "0";  // 帖子来源
    public String topicTitle;    // 主题标题
    public String topicContent;    // 主题内容
    public String templateId = "0";  // 模版ID
    public String viewRight = "1";  // 阅读权限
    public String replyRight = "1";  // 回复权限
    public String haveAttach = "0";  // 是否有附件
    public String reqSource = "2";  // 请求来源
    public String isValid = "1";  // 主题是否有效
}
