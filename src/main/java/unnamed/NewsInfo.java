package unnamed;

import java.util.List;

/**
 * A news message (content type TYPE_NEWS) as ImMessageUtils.parseNewsInfo reads it from the
 * message body, with the message's id, sender, sender's name and time that the news view adds.
 */
public final class NewsInfo {
    private String type;
    private String id;
    private String name;
    public String title;
    private String brief;
    private String imageUrl;
    private String url;
    private String count;
    private List<NewsArticle> newsList;
    private String msgId;
    /** The account that sent the message, and its name. */
    public String from;
    public String author;
    /** Time of the message, in milliseconds. */
    public long time;

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    /** What the chat list shows for a news message with an article list: its brief. */
    public String getSummary() {
        return brief;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<NewsArticle> getNewsList() {
        return newsList;
    }

    public List<NewsArticle> getArticles() {
        return newsList;
    }

    public void setNewsList(List<NewsArticle> newsList) {
        this.newsList = newsList;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
