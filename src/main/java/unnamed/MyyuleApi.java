package unnamed;

import android.content.Context;
import android.util.Log;

import com.ralreno.cqyd.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Client for the friend circle endpoints: feeds, comments, backgrounds, follows and songs. Like
 * ImApiClient's own endpoints, each is apiUrl plus the type and "/v" plus the version, and every
 * reply carries "status" and "desc".
 */
public final class MyyuleApi extends BaseApi {
    private static String apiUrl = "https://im.messaging.example:9110/apis/";
    private String version = "1.0";

    public MyyuleApi(Context context, ApiConfig config) {
        super(context);
    }

    /**
     * Posts the request of the given type with the field pairs that follow it, and parses the
     * reply. A failed request gives code "1".
     */
    private ApiResult call(String type, Object... fields) {
        try {
            JSONObject request = newRequest(this.version, type);
            for (int i = 0; i + 1 < fields.length; i += 2) {
                request.put((String) fields[i], fields[i + 1] == null ? "" : fields[i + 1]);
            }
            return parseResult(postRequest(apiUrl + type + "/v" + this.version, request.toString()));
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
            ApiResult ret = new ApiResult();
            ret.code = "1";
            return ret;
        }
    }

    private JSONObject reply(ApiResult result) {
        return result.getResult() instanceof JSONObject ? (JSONObject) result.getResult() : null;
    }

    /** Feeds of the user and of those the user follows, newest first. */
    public final ApiResult listFollowedFeeds(String userId, String page, String resType, int pageSize) {
        return toPage(call("fc_feed_list", "user_id", userId, "page_no", page, "res_type", resType,
                "page_size", String.valueOf(pageSize)));
    }

    /** Feeds the user posted, newest first. */
    public final ApiResult listMyFeeds(String userId, String page, String mode, int pageSize) {
        return toPage(call("fc_domain_list", "user_id", userId, "page_no", page, "mode", mode,
                "page_size", String.valueOf(pageSize)));
    }

    /** On code "0" the result becomes a DomainPage whose feeds are grouped by day. */
    private ApiResult toPage(ApiResult result) {
        JSONObject json = reply(result);
        if (!"0".equals(result.code) || json == null) {
            result.setResult((Object) null);
            return result;
        }
        try {
            DomainPage page = new DomainPage();
            Map<String, DateGroup> groups = new LinkedHashMap<String, DateGroup>();
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                    .format(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
            JSONArray list = json.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                DomainFeed feed = toFeed(list.getJSONObject(i));
                page.getDynamics().add(feed);
                // create_time is in milliseconds, as the screens read it
                String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(Long.parseLong(feed.getCreateTime())));
                DateGroup group = groups.get(date);
                if (group == null) {
                    group = new DateGroup();
                    group.setDate(date);
                    group.setKey(date.equals(today) ? this.context.getString(R.string.fc_today)
                            : date.equals(yesterday) ? this.context.getString(R.string.fc_yesterday) : date);
                    groups.put(date, group);
                }
                group.getItems().add(feed);
            }
            page.setGroups(new ArrayList<DateGroup>(groups.values()));
            result.setResult(page);
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
            result.code = "1";
        }
        return result;
    }

    private DomainFeed toFeed(JSONObject json) throws Exception {
        DomainFeed feed = new DomainFeed();
        feed.setId(json.optString("id"));
        feed.setResId(json.optString("res_id"));
        feed.setResType(json.optString("res_type"));
        feed.setUserId(json.optString("user_id"));
        feed.setMobile(json.optString("mobile"));
        feed.setNickName(json.optString("nickname"));
        feed.setTitle(json.optString("title"));
        feed.setDetail(json.optString("detail"));
        feed.setSource(json.optString("source"));
        feed.setSharePath(json.optString("share_path"));
        feed.setCreateTime(json.optString("create_time"));
        feed.setLikeNum(json.optString("like_num", "0"));
        feed.setPhotos(toPhotos(json.optJSONArray("photos")));
        ArrayList<DomainComment> comments = new ArrayList<DomainComment>();
        JSONArray array = json.optJSONArray("comments");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject c = array.getJSONObject(i);
            DomainComment comment = new DomainComment();
            // the screens read a comment as: content the commenter's mobile, nickName its text,
            // userId "1" for a reply to toUserId
            comment.setCommentId(c.optString("comment_id"));
            comment.setContent(c.optString("user_id"));
            comment.setNickName(c.optString("content"));
            comment.setToUserId(c.optString("to_user_id"));
            comment.setUserId(AppUtils.isBlank(comment.getToUserId()) ? "0" : "1");
            comment.setCreateTime(c.optString("create_time"));
            comments.add(comment);
        }
        feed.setComments(comments);
        feed.setLikes(new ArrayList<DomainLike>());
        return feed;
    }

    private ArrayList<DomainPhoto> toPhotos(JSONArray array) throws Exception {
        ArrayList<DomainPhoto> photos = new ArrayList<DomainPhoto>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject p = array.getJSONObject(i);
            DomainPhoto photo = new DomainPhoto();
            photo.photoId = p.optString("photo_id");
            photo.url = p.optString("url");
            photo.thumb = p.optString("thumb");
            photos.add(photo);
        }
        return photos;
    }

    /** Posts a feed; imagePaths is a JSON array of uploaded image paths, or "". */
    public final ApiResult sendDynamic(String mobile, String content, String imagePaths) {
        return call("fc_feed_add", "mobile", mobile, "detail", content, "images", imagePaths);
    }

    public final ApiResult addBlog(String mobile, String title, String content) {
        return call("fc_feed_add", "mobile", mobile, "title", title, "detail", content);
    }

    public final ApiResult share(String account, String imageUrl, String title, String brief,
            String resType, String detailUrl, String source) {
        return call("fc_feed_add", "mobile", account, "title", title, "detail", brief, "res_type", resType,
                "share_path", detailUrl, "source", source, "images",
                AppUtils.isBlank(imageUrl) ? "" : new JSONArray().put(imageUrl).toString());
    }

    public final ApiResult deleteFeed(String feedId, String mobile) {
        return call("fc_feed_delete", "feed_id", feedId, "mobile", mobile);
    }

    /** On code "0" the result is the comment made: its id, and userId "1" for a reply to toPhone. */
    public final ApiResult addComment(String mobile, String resId, String resType, String toPhone,
            String feedId, String content) {
        ApiResult result = call("fc_comment_add", "mobile", mobile, "res_id", resId, "res_type", resType,
                "to_user_id", toPhone, "feed_id", feedId, "content", content);
        JSONObject json = reply(result);
        if ("0".equals(result.code) && json != null) {
            DomainComment comment = new DomainComment();
            comment.setCommentId(json.optString("comment_id"));
            comment.setToUserId(toPhone);
            comment.setUserId(AppUtils.isBlank(toPhone) ? "0" : "1");
            result.setResult(comment);
        }
        return result;
    }

    public final ApiResult deleteComment(String commentId, String mobile) {
        return call("fc_comment_delete", "comment_id", commentId, "mobile", mobile);
    }

    /** Sets the background image of the mobile's friend circle to an uploaded path. */
    public final ApiResult setBackground(String mobile, String path) {
        return call("fc_bg_set", "mobile", mobile, "path", path);
    }

    public final ApiResult queryDomain(String mobile, String path) {
        return setBackground(mobile, path);
    }

    /** On code "0" the result is a MediaInfo with the background image path. */
    public final ApiResult fetchMedia(String mobile) {
        ApiResult result = call("fc_bg_get", "mobile", mobile);
        JSONObject json = reply(result);
        if (json != null) {
            MediaInfo media = new MediaInfo();
            media.path = json.optString("path");
            result.setResult(media);
        }
        return result;
    }

    public final ApiResult fetchDomain(String mobile) {
        return fetchMedia(mobile);
    }

    /** On code "0" the result is the list of photos of the user's latest feeds. */
    public final ApiResult fetchFriendInfo(String userId) {
        ApiResult result = call("fc_friend_photos", "user_id", userId);
        JSONObject json = reply(result);
        try {
            result.setResult(json == null ? null : toPhotos(json.optJSONArray("photos")));
        } catch (Exception e) {
            result.code = "1";
        }
        return result;
    }

    /** Follow replies carry {"response":{"result":code}}. */
    public final JSONObject followUser(String account, String mobile) {
        return toResponse(call("fc_follow", "mobile", account, "follow_mobile", mobile));
    }

    public final JSONObject addAttention(String mobile, String other) {
        return followUser(mobile, other);
    }

    public final JSONObject cancelAttention(String mobile, String other) {
        return toResponse(call("fc_unfollow", "mobile", mobile, "follow_mobile", other));
    }

    private JSONObject toResponse(ApiResult result) {
        try {
            return reply(result) == null ? null
                    : new JSONObject().put("response", new JSONObject().put("result", result.code));
        } catch (Exception e) {
            return null;
        }
    }

    /** On code "0" the result is a DomainFollowInfo: how many the user follows, and how many follow the user. */
    public final ApiResult queryFollowNum(String userId) {
        ApiResult result = call("fc_follow_num", "user_id", userId);
        JSONObject json = reply(result);
        if (json != null) {
            DomainFollowInfo info = new DomainFollowInfo();
            info.sourceId = json.optString("attention_num");
            info.sourceUrl = json.optString("follower_num");
            result.setResult(info);
        }
        return result;
    }

    /** On code "0" the result is "0" when mobile follows other, else "1". */
    public final ApiResult getRightSetting(String mobile, String other) {
        ApiResult result = call("fc_follow_query", "mobile", mobile, "follow_mobile", other);
        JSONObject json = reply(result);
        result.setResult(json == null ? null : json.optString("is_attention", "1"));
        return result;
    }

    /** On code "0" the result is the play address of the song. */
    public final ApiResult playSong(String songId) {
        ApiResult result = call("music_song_url", "song_id", songId);
        JSONObject json = reply(result);
        result.setResult(json == null ? null : json.optString("url"));
        return result;
    }

    /** On code "0" the result is the SongInfo of the song. */
    public final ApiResult getSongDetail(String songId) {
        ApiResult result = call("music_song_detail", "song_id", songId);
        JSONObject json = reply(result);
        if (json == null) {
            return result;
        }
        SongInfo song = new SongInfo();
        song.songId = songId;
        song.title = json.optString("title");
        song.singer = json.optString("singer");
        song.savePath = json.optString("save_path");
        song.smallCover = json.optString("small_cover");
        song.largeCover = json.optString("large_cover");
        song.songDescn = json.optString("descn");
        result.setResult(song);
        return result;
    }
}
