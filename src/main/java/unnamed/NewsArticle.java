package unnamed;

/**
 * One article of a news message's article list ("newslist" records of the form id#title#url).
 */
public final class NewsArticle {
    public String id;
    public String title;
    public String url;
    public String imageUrl;
}
