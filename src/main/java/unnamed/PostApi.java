/*
 * Client for two forum-post server calls built on BaseApi. Each method builds a JSON request with
 * buildRequestJson for its method name and adds its fields. It then posts the serialised JSON to
 * baseUrl plus a method path and wraps the reply with parseResult. Any exception is logged and
 * swallowed, so callers always get an ApiResult back; when the failure comes before parseResult
 * returns, that is the freshly constructed one.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发布帖子相关API
 * 
 */
public final class PostApi extends BaseApi {
    /**
     * Shared by both methods; each call appends its own method path with a literal version suffix
     * rather than reading apiVersion.
     */
    private static String baseUrl = "https://im.example:9110/apis/";
    private String apiVersion = "1.0";

    /**
     * 构造方法
     * 
     * @param context
     */
    public PostApi(Context context) {
        super(context);
    }

    /**
     * 发布话题
     * 
     * @param request
     *            待发布话题请求对象
     * @return ApiResult
     */
    public final ApiResult publishTopic(PostRequest request) {
        ApiResult ret = new ApiResult();
        try {
            JSONObject json = buildRequestJson(apiVersion, "put_up_topic");
            json.put("webappid", request.webAppId);
            json.put("roomname", request.roomName);
            json.put("topictype", request.topicType);
            // Optional string fields such as viewPriv, gmVisible, noticeStr and sendType are put
            // only when TextUtils.isEmpty is false, so a null or empty value leaves the key out
            // entirely.
            if (!TextUtils.isEmpty(request.viewPriv)) {
                json.put("viewPriv", request.viewPriv);
            }
            if (!TextUtils.isEmpty(null)) {
                json.put("editPriv", null);
            }
            if (!TextUtils.isEmpty(request.gmVisible)) {
                json.put("isGMVisible", request.gmVisible);
            }
            if (!TextUtils.isEmpty(null)) {
                json.put("attachStr", null);
            }
            if (!TextUtils.isEmpty(request.noticeStr)) {
                json.put("noticeStr", request.noticeStr);
            }
            if (!TextUtils.isEmpty(request.sendType)) {
                json.put("sendType", request.sendType);
            }
            // The topic object is nested under "topic" only when present. Title and content are
            // Base64 encoded from getBytes with the platform default charset, and Base64.DEFAULT
            // inserts line breaks every 76 output characters. A null title or content throws, and
            // the catch then returns the default result.
            if (null != request.topic) {
                JSONObject content = new JSONObject();
                content.put("groupId", request.topic.groupId);
                content.put("typeId", request.topic.typeId);
                content.put("isFrom", request.topic.isFrom);
                content.put("topicTitle", new String(Base64.encode(request.topic.topicTitle.getBytes(), Base64.DEFAULT)));
                content.put("topicContent", new String(Base64.encode(request.topic.topicContent.getBytes(), Base64.DEFAULT)));
                content.put("templateId", request.topic.templateId);
                content.put("viewRight", request.topic.viewRight);
                content.put("replyRight", request.topic.replyRight);
                content.put("haveAttach", request.topic.haveAttach);
                content.put("reqSource", request.topic.reqSource);
                content.put("isValid", request.topic.isValid);
                json.put("topic", content);
            }
            String params = json.toString();
            String targetUrl = new StringBuilder(String.valueOf(baseUrl)).append("put_up_topic/v1.0").toString();
            ret = parseResult(doPost(targetUrl, params));
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
        return ret;
    }

    /**
     * 获取帖子类型列表
     * 
     * @param entercode
     *            群号
     * @param groupId
     *            分组ID
     * @return ApiResult
     */
    public final ApiResult fetchTopicTypes(String entercode, String groupId) {
        ApiResult ret = new ApiResult();
        try {
            JSONObject json = buildRequestJson(apiVersion, "get_room_group");
            json.put("entercode", entercode);
            json.put("groupId", groupId);
            String params = json.toString();
            String targetUrl = new StringBuilder(String.valueOf(baseUrl)).append("get_room_group/v1.0").toString();
            ret = parseResult(doPost(targetUrl, params));
            // The raw result is replaced by a list of TopicType: each entry of the "list" array
            // gives typeId as it is and typeName Base64-decoded into a String with the default
            // charset.
            ArrayList<TopicType> types = new ArrayList<TopicType>();
            JSONObject result = (JSONObject) ret.getResult();
            // A missing result object, or a missing or empty "list", still yields an empty list
            // rather than null. An entry lacking typeId or typeName throws JSONException, which
            // skips setResult, so the raw parsed result is returned.
            if (null != result && result.has("list")) {
                JSONArray array = result.getJSONArray("list");
                if (null != array && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        TopicType type = new TopicType();
                        JSONObject item = (JSONObject) array.get(i);
                        type.typeId = item.getString("typeId");
                        type.typeName = new String(Base64.decode(item.getString("typeName"), Base64.DEFAULT));
                        types.add(type);
                    }
                }
            }
            ret.setResult(types);
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
        return ret;
    }
}
