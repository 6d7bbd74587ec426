/*
 * Builds JSON requests for the server's contact, app, profile, messaging, company and location
 * operations, sends them over HTTP, and turns the replies into JSONObject values, status strings
 * or ApiResult objects. Most calls go through sendRequest, either directly or through
 * sendDefaultRequest. sendRequest checks connectivity and logs the body and the reply in
 * 1000-character slices. It then drops any reply whose id or type does not echo the request.
 * signIn goes through postRaw instead, and the location calls go through postLocationRequest,
 * which wraps the body in a requestJson form field. Shared inputs are the static endpoint strings,
 * apiVersion, and the account, session and enterprise code read from UserSession and the
 * application controller at call time. ApiResult code "1" marks a blank, unparseable or
 * status-less reply; otherwise the code comes from the server's status or errorcode field.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ralreno.oncon.api.core.im.data.MessageForTxtFile;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.ConnectionsInfo;
import com.ralreno.oncon.data.EducationInfo;
import com.ralreno.oncon.data.JobInfo;
import com.ralreno.onloc.loc.LocationInfo;
import com.ralreno.onloc.loc.LocationRule;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances keep no per-request state, so calls can be made in any order. Each call builds a fresh
 * body with a new random id. syncGet, syncPut, nextRequestId and buildCredentialUrl are static and
 * need no Context. Every other request method uses the Context handed to the constructor, through
 * the network checker or through package and device lookups.
 */
public final class ImApiClient {
    /**
     * contactsApiUrl is a single endpoint where the JSON "type" field picks the operation.
     * bizApiUrl, accountApiUrl and mainApiUrl get a "/name/vX.Y" path appended by their callers.
     * terminalApiUrl holds the same value as mainApiUrl and is used with the same appended-path
     * form.
     */
    private static String contactsApiUrl = "https://im.messaging.example:9091/plugins/contacts/apis";
    private static String accountApiUrl = "https://im.messaging.example:9102/apis";
    private static String bizApiUrl = "https://im.messaging.example:9106/apis";
    private static String mainApiUrl = "https://im.messaging.example:9110/apis";
    private static String terminalApiUrl = "https://im.messaging.example:9110/apis";
    private static String contactsWwwApiUrl = "https://www.messaging.example:9091/plugins/contacts/apis";
    /**
     * The contact put and get endpoints are used only by the static syncPut and syncGet. Those
     * post with HttpPoster.postText and skip the connectivity check, the chunked logging and the
     * id/type matching that sendRequest applies.
     */
    private static String contactPutUrl = "http://im.messaging.example:9082/personcontact4json/contact/put";
    private static String contactGetUrl = "http://im.messaging.example:9082/personcontact4json/contact/get";
    /**
     * addFocus posts here directly with HttpPoster.post and a 15 second timeout, so its reply is
     * not checked against the request id.
     */
    private static String focusUrl = "http://focus.partner.example/api/focus";
    /**
     * companyApiUrl and appApiUrl end with a slash, so getRecommendApps, queryOfflineNotify,
     * getCompanyList and similar callers append the operation name with no leading slash, for
     * example "get_company_list/v1.0".
     */
    private static String companyApiUrl = "https://im.messaging.example:9110/apis/";
    private static String appApiUrl = "https://im.messaging.example:9110/apis/";
    /**
     * joinGroup posts to this address unchanged; the operation is chosen only by the "type" field
     * in the body.
     */
    private static String chatRoomUrl = "https://im.messaging.example:9091/plugins/controlchatroom/chatroomservlet";
    /**
     * imBaseUrl is the only public static field and is not read anywhere in this class.
     */
    public static String imBaseUrl = "http://im.messaging.example:8090/";
    /**
     * Room ids passed to the room-interaction methods become full room JIDs by appending "@" and
     * this domain. For example, room "r1" becomes "r1@" followed by this value.
     */
    private static String conferenceDomain = "conference.im.messaging.example";
    private static String shippingAddressUrl = "http://im.messaging.example:9108/apis/shippingaddress";
    private static String userInfoUrl = "http://im.messaging.example:9108/apis/userinfo";
    /**
     * downloadMsgUrl also ends with a slash. The message download calls append, for example,
     * "download_msg/v1.0".
     */
    private static String downloadMsgUrl = "https://im.messaging.example:9110/apis/";
    /**
     * apiVersion is used twice in most requests: as the body's "version" value and, with a "v"
     * prefix, as the path segment. With "1.0" the path ends in "/v1.0". Several methods hard-code
     * "2.0" or "3.0" in place of this field.
     */
    private String apiVersion = "1.0";
    /**
     * loginVersion is read only by loginByMobile, whose body carries it as "version".
     */
    private String loginVersion = "1.1";
    private Context context;
    /**
     * httpClient is created with each instance. The posts in this class go through httpRequester
     * (sendRequest) or the static HttpPoster methods.
     */
    private HttpPoster httpClient;
    /**
     * networkMonitor is consulted before sending by postRaw and sendRequest. A request proceeds
     * when either isConnected or isMobileConnected reports true.
     */
    private NetworkChecker networkMonitor;
    /**
     * httpRequester carries every post made by sendRequest, and so every method that uses
     * sendRequest or sendDefaultRequest.
     */
    private HttpRouter httpRequester;

    /**
     * The Context is kept for package-name lookups, device and subscriber id reads, string
     * resources and the network checker built here.
     */
    public ImApiClient(Context ctx) {
        context = ctx;
        httpClient = new HttpPoster();
        networkMonitor = new NetworkChecker(context);
        httpRequester = new HttpRouter();
    }

    public static void init() {
    }

    /**
     * Posts the body as UTF-8 bytes and returns the raw reply text. It returns null for a blank
     * reply or a failed post, and the localized disconnection string when there is no network. The
     * timeout argument is not passed on; the post uses 30000 ms. When plain is true the content
     * type is an empty string, otherwise "text/html;charset=UTF-8". signIn passes its calcLoc flag
     * as plain.
     */
    private String postRaw(String uri, String body, int timeout, boolean plain) {
        String result;
        // Both the general and the mobile check must fail before the request is abandoned. The
        // caller then receives the disconnection text in place of a reply, not null.
        if (!this.networkMonitor.isConnected() && !this.networkMonitor.isMobileConnected()) {
            result = MyApplication.getInstance().getResources().getString(com.ralreno.cqyd.R.string.network_disconnection);
        } else {
            result = "";
            // Any exception from the post is swallowed, so result stays "" and the blank check
            // below turns it into null.
            try {
                result = HttpPoster.post(uri, body.getBytes("UTF-8"), 30000, plain ? "" : "text/html;charset=UTF-8");
            } catch (Exception e) {
            }
            if (AppUtils.isBlank(result)) {
                result = null;
            } else {
                // The chunk count is the length divided by 1000, rounded up. A 2500-character
                // reply gives 3 chunks; exactly 2000 gives 2. Blank replies never reach here, so
                // the count is at least 1.
                int group = result.length() % 1000 == 0 ? result.length() / 1000 : (result.length() / 1000) + 1;
                // Log the response in chunks of 1000 characters
                for (int chunk = 0; chunk < group; chunk++) {
                    // Each slice runs from chunk*1000 to the next multiple, cut at the string's
                    // end. For the 2500 example the slices are 0-1000, 1000-2000 and 2000-2500.
                    int start = chunk * 1000;
                    int end = (chunk + 1) * 1000;
                    if (end > result.length()) {
                        end = result.length();
                    }
                    // Each log line carries the total chunk count and the chunk index, so a reader
                    // can put long replies back together from separate log entries.
                    Log.d("com.ralreno.cqyd", "res:" + group + ":" + chunk + ":" + result.substring(start, end));
                }
            }
        }
        return result;
    }

    /**
     * Sends with verify false, which means an empty content type. Used for contactsApiUrl,
     * contactsWwwApiUrl and the caller-supplied login URL.
     */
    private String sendDefaultRequest(String url, String requestJson, int timeout) {
        return sendRequest(url, requestJson, timeout, false);
    }

    /**
     * The main transport. It logs the body in slices, reads the request's id and type, and posts
     * through httpRequester with the given timeout. It returns null for a blank reply, a reply
     * that fails the echo check, or any exception. It returns the localized disconnection string
     * when neither network check passes. verify true selects "text/plain;charset=UTF-8" as content
     * type; false sends an empty content type.
     */
    private String sendRequest(String uri, String body, int timeout, boolean verify) {
        try {
            int chunkCount;
            if (this.networkMonitor.isConnected() || this.networkMonitor.isMobileConnected()) {
                // Rounds the body length up to whole 1000-character slices for logging. An empty
                // body gives 0 slices and no log lines.
                if (body.length() % 1000 == 0) {
                    chunkCount = body.length() / 1000;
                } else {
                    chunkCount = (body.length() / 1000) + 1;
                }
                for (int i = 0; i < chunkCount; i++) {
                    int start = i * 1000;
                    int end = (i + 1) * 1000;
                    if (end > body.length()) {
                        end = body.length();
                    }
                    Log.d("com.ralreno.cqyd", "req:" + chunkCount + ":" + i + ":" + body.substring(start, end));
                }
                String ids;
                // The outgoing body is parsed back so its id and type can be compared with the
                // reply. If AppUtils.toJsonObject yields null, the isNull call throws and the
                // outer catch returns null before anything is sent.
                JSONObject reqJson = AppUtils.toJsonObject(body);
                // A missing or JSON-null id becomes "". That turns off the echo check below, as in
                // loginByMobile, whose body has neither id nor type.
                if (reqJson.isNull("id")) {
                    ids = "";
                } else {
                    ids = reqJson.getString("id");
                }
                String type;
                if (reqJson.isNull("type")) {
                    type = "";
                } else {
                    type = reqJson.getString("type");
                }
                // Unlike postRaw, the caller's timeout is passed through here. Most callers use
                // 30000 ms; the two key-lookup calls use 10000 ms.
                String responseStr = this.httpRequester.post(uri, body.getBytes("UTF-8"), timeout, verify ? "text/plain;charset=UTF-8" : "");
                // A blank reply returns null before any logging or parsing, so callers see null,
                // not an empty string.
                if (AppUtils.isBlank(responseStr)) {
                    return null;
                }
                // The reply is sliced for logging the same way as the request, with a "res:"
                // prefix in place of "req:".
                if (responseStr.length() % 1000 == 0) {
                    chunkCount = responseStr.length() / 1000;
                } else {
                    chunkCount = (responseStr.length() / 1000) + 1;
                }
                for (int i = 0; i < chunkCount; i++) {
                    int start = i * 1000;
                    int end = (i + 1) * 1000;
                    if (end > responseStr.length()) {
                        end = responseStr.length();
                    }
                    Log.d("com.ralreno.cqyd", "res:" + chunkCount + ":" + i + ":" + responseStr.substring(start, end));
                }
                // Discard responses whose id or type does not match the request
                if (!"m1_contact_server_query".equals(type) && !AppUtils.isBlank(ids) && !AppUtils.isBlank(type)) {
                    JSONObject resJson = AppUtils.toJsonObject(responseStr);
                    // getString throws when the reply lacks id or type. The outer catch then logs
                    // the exception and returns null, so a reply without both keys counts as
                    // failed whenever the check applies.
                    String resId = resJson.getString("id");
                    String resType = resJson.getString("type");
                    // For example, a request with id "123456" answered by id "654321" has its
                    // reply replaced with null even when the reply's status reports success.
                    if (!ids.equalsIgnoreCase(resId) || !type.equalsIgnoreCase(resType)) {
                        responseStr = null;
                    }
                }
                return responseStr;
            }
            // The disconnection string is returned in place of a JSON reply. Callers that parse it
            // as JSON find no status field and report code "1".
            return MyApplication.getInstance().getResources().getString(com.ralreno.cqyd.R.string.network_disconnection);
        } catch (Exception e2) {
            // Every exception is caught here, including JSON parse errors on the request or reply
            // and encoding errors, so sendRequest itself never throws.
            Log.e("com.ralreno.cqyd", e2.getMessage(), e2);
            return null;
        }
    }

    /**
     * Builds the focus request as a JSONObject and posts it straight to focusUrl with
     * HttpPoster.post. That skips the connectivity check and the echo check in sendRequest.
     * Returns the parsed reply, or null when building the body throws JSONException.
     */
    public final JSONObject addFocus(String userId, String focusedId) {
        JSONObject reqJson = new JSONObject();
        JSONObject resultJson = null;
        try {
            // The id is the six-digit random number from nextRequestId, stored as a string.
            reqJson.put("id", new StringBuilder(String.valueOf(nextRequestId())).toString());
            reqJson.put("version", this.apiVersion);
            reqJson.put("action", "request");
            reqJson.put("type", "m1_request_focus");
            reqJson.put("username", userId);
            reqJson.put("focus_account", focusedId);
            Log.d("com.ralreno.cqyd", " 添加关的注请求为：" + reqJson.toString());
            // getBytes with no argument encodes with the platform default charset, not an explicit
            // UTF-8 as in postRaw and sendRequest. The timeout here is 15000 ms.
            String result = HttpPoster.post(focusUrl, reqJson.toString().getBytes(), 15000, "text/html;charset=UTF-8");
            resultJson = AppUtils.toJsonObject(result);
            Log.d("com.ralreno.cqyd", " 添加关注的响应为：" + resultJson);
        } catch (JSONException e) {
            Log.e("com.ralreno.cqyd", e.getMessage());
        }
        return resultJson;
    }

    /**
     * Returns the "url" field of the background reply, or "" when the field is absent, the reply
     * is null, or parsing fails.
     */
    public final String getBackgroundUrl(String account) {
        // The body is assembled as raw text, with the account inserted between quotes as given. A
        // null account appears as the text "null".
        String temp = new StringBuilder("{\"version\":\"").append(this.apiVersion).append("\",\"id\":\"").append(nextRequestId()).append("\",\"type\":\"m1_contact_bg\",\"action\":\"request\",\"device_type\":\"phone\"").append(",\"mobile\":\"").append(account).append("\"}").toString();
        JSONObject json = AppUtils.toJsonObject(sendDefaultRequest(contactsApiUrl, temp, 30000));
        String url = "";
        // The whole read sits inside a catch of Exception, so a null json from a failed request
        // throws NullPointerException here and the method still returns "".
        try {
            url = json.has("url") ? json.getString("url") : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Derives the mobile country and network codes from the subscriber id and sends all three in a
     * get_a_key_1 request. Returns the parsed reply or whatever toJsonObject makes of a null one.
     */
    public final JSONObject getAKeyWithMccMnc() {
        String imsi = AppUtils2.getSubscriberId(this.context);
        String mcc = "";
        String mnc = "";
        // The country code is the first three digits and the network code the next two. For
        // "123456789012345", mcc is "123" and mnc is "45". Ids shorter than five characters, or
        // null, leave both as "".
        if (imsi != null && imsi.length() >= 5) {
            mcc = imsi.substring(0, 3);
            mnc = imsi.substring(3, 5);
        }
        // A null subscriber id is appended by StringBuilder as the text "null", so the imsiNumber
        // field then carries that text.
        String temp = new StringBuilder("{\"version\":\"").append(this.apiVersion).append("\",\"id\":\"").append(nextRequestId()).append("\",\"type\":\"get_a_key_1\",\"action\":\"request\",").append("\"imsiNumber\":\"").append(imsi).append("\",\"mcc\":\"").append(mcc).append("\",").append("\"mnc\":\"").append(mnc).append("\"}").toString();
        // Key lookups use a 10 second timeout, shorter than the 30 seconds used by most other
        // calls.
        return AppUtils.toJsonObject(sendDefaultRequest(contactsApiUrl, temp, 10000));
    }

    /**
     * Same request shape as getAKeyWithMccMnc but with type get_a_key_2 and only the subscriber
     * id, with no mcc or mnc fields.
     */
    public final JSONObject getAKeyByImsi() {
        String temp = new StringBuilder("{\"version\":\"").append(this.apiVersion).append("\",\"id\":\"").append(nextRequestId()).append("\",\"type\":\"get_a_key_2\",\"action\":\"request\",").append("\"imsiNumber\":\"").append(AppUtils2.getSubscriberId(this.context)).append("\"}").toString();
        return AppUtils.toJsonObject(sendDefaultRequest(contactsApiUrl, temp, 10000));
    }

    /**
     * Sends the account, old and new password and session id as raw JSON text, and returns only
     * the reply's "status" value as read by AppUtils.getJsonString.
     */
    public final String updatePassword(String account, String oldPwd, String newPwd, String sessionId) {
        String temp = new StringBuilder("{\"version\":\"").append(this.apiVersion).append("\",\"id\":\"").append(nextRequestId()).append("\",\"type\":\"m1_contact_updatePwd\",\"action\":\"request\",\"username\":\"").append(account).append("\",").append("\"password\":\"").append(oldPwd).append("\",\"new_password\":\"").append(newPwd).append("\",").append("\"sessionId\":\"").append(sessionId).append("\"}").toString();
        return AppUtils.getJsonString(AppUtils.toJsonObject(sendDefaultRequest(contactsApiUrl, temp, 30000)), "status");
    }

    /**
     * Static download half of the contact sync. It needs no instance and goes through
     * HttpPoster.postText to contactGetUrl, without the connectivity check or the id/type echo
     * check. Returns the parsed reply and logs it.
     */
    public static JSONObject syncGet(String account, String pwd, String deviceId, String lasttime, String nowtime, String number) {
        String reqStr = new StringBuilder("{\"type\":\"sync_get\",\"account\":\"").append(account).append("\",").append("\"passwd\":\"").append(pwd).append("\",").append("\"devid\":\"").append(deviceId).append("\",").append("\"lasttime\":\"").append(lasttime).append("\",").append("\"nowtime\":\"").append(nowtime).append("\",").append("\"number\":\"").append(number).append("\"}").toString();
        Log.d("com.ralreno.cqyd", new StringBuilder("下载请求消息:").append(account).toString());
        // The body has no id field, so even sendRequest would not check this reply. Here the reply
        // is parsed directly.
        JSONObject jsonObject = AppUtils.toJsonObject(new HttpPoster().postText(contactGetUrl, reqStr));
        Log.i("com.ralreno.cqyd", new StringBuilder("下载返回响应:").append(jsonObject).toString());
        return jsonObject;
    }

    /**
     * Static upload half of the contact sync. It serializes each contact record into a JSON object
     * by string concatenation and posts the whole document to contactPutUrl. Returns the parsed
     * reply.
     */
    public static JSONObject syncPut(String account, String pwd, String deviceId, String lasttime, String nowtime, ArrayList<ContactRecord2> contacts) {
        // The array text is grown one field at a time. For two contacts it ends as "[{...},{...}"
        // and the closing bracket is added when the full request is assembled below.
        String arr = "[";
        for (int i = 0; i < contacts.size(); i++) {
            ContactRecord2 record = contacts.get(i);
            // Each record field is appended between quotes as its string form. A null field
            // therefore appears as the quoted text "null", not JSON null.
            arr = new StringBuilder(String.valueOf(arr)).append("{\"uuid\":\"").append(record.uuid).toString();
            arr = new StringBuilder(String.valueOf(arr)).append("\",\"name\":\"").append(record.name).toString();
            arr = new StringBuilder(String.valueOf(arr)).append("\",\"photo\":\"").append(record.photo).toString();
            arr = new StringBuilder(String.valueOf(arr)).append("\",\"company\":\"").append(record.company).toString();
            arr = new StringBuilder(String.valueOf(arr)).append("\",\"department\":\"").append(record.department).toString();
            arr = new StringBuilder(String.valueOf(arr)).append("\",\"title\":\"").append(record.title).toString();
            arr = new StringBuilder(String.valueOf(arr)).append("\",\"mphone1\":\"").append(record.mphone1).toString();
            arr = new StringBuilder(String.valueOf(arr)).append("\",\"mphone2\":\"").append(record.mphone2).toString();
            arr = new StringBuilder(String.valueOf(arr)).append("\",\"mphone3\":\"").append(record.mphone3).toString();
            arr = new StringBuilder(String.valueOf(arr)).append("\",\"ofphone\":\"").append(record.ofphone).toString();
            arr = new StringBuilder(String.valueOf(arr)).append("\",\"hphone\":\"").append(record.hphone).toString();
            arr = new StringBuilder(String.valueOf(arr)).append("\",\"fax\":\"").append(record.fax).toString();
            arr = new StringBuilder(String.valueOf(arr)).append("\",\"email1\":\"").append(record.email1).toString();
            arr = new StringBuilder(String.valueOf(arr)).append("\",\"email2\":\"").append(record.email2).toString();
            arr = new StringBuilder(String.valueOf(arr)).append("\",\"email3\":\"").append(record.email3).toString();
            arr = new StringBuilder(String.valueOf(arr)).append("\",\"waddress\":\"").append(record.waddress).toString();
            arr = new StringBuilder(String.valueOf(arr)).append("\",\"faddress\":\"").append(record.faddress).toString();
            arr = new StringBuilder(String.valueOf(arr)).append("\",\"homepage\":\"").append(record.homepage).toString();
            arr = new StringBuilder(String.valueOf(arr)).append("\",\"onconaccount\":\"").append(record.onconAccount).toString();
            arr = new StringBuilder(String.valueOf(arr)).append("\",\"op\":\"").append(record.op).append("\"}").toString();
            // The comma goes between objects, never after the last one. An empty list leaves arr
            // as "[", which becomes "contacts":[] below.
            if (i != contacts.size() - 1) {
                arr = new StringBuilder(String.valueOf(arr)).append(",").toString();
            }
        }
        // The request header fields are written as raw text and the trailing comma leads into the
        // contacts key added next.
        String reqStr = new StringBuilder("{\"type\":\"sync_put\",\"account\":\"").append(account).append("\",").append("\"passwd\":\"").append(pwd).append("\",").append("\"devid\":\"").append(deviceId).append("\",").append("\"lasttime\":\"").append(lasttime).append("\",").append("\"nowtime\":\"").append(nowtime).append("\",").toString();
        // Appends "contacts": followed by the built array and its closing bracket; the next line
        // closes the outer object.
        reqStr = new StringBuilder(String.valueOf(new StringBuilder(String.valueOf(reqStr)).append("\"contacts\":").toString())).append(arr).append("]").toString();
        reqStr = new StringBuilder(String.valueOf(reqStr)).append("}").toString();
        return AppUtils.toJsonObject(new HttpPoster().postText(contactPutUrl, reqStr));
    }

    /**
     * Builds the label request as a JSONObject and posts to bizApiUrl plus
     * "/m1_contact_label/v1.0" with text/plain content type. Returns the reply's status string.
     */
    public final String addContactLabel(String userId, String labelContent, String sessionId) {
        JSONObject reqJson = new JSONObject();
        try {
            // The id is stored as a number here. sendRequest reads it back with getString, which
            // yields its decimal text for the echo comparison.
            reqJson.put("id", nextRequestId());
            reqJson.put("type", "m1_contact_label");
            reqJson.put("action", "request");
            reqJson.put("username", userId);
            reqJson.put("label_content", labelContent);
            reqJson.put("version", this.apiVersion);
            reqJson.put("sessionId", sessionId);
        } catch (JSONException e) {
        }
        // A JSONException while building the body is ignored, so a partly filled body can still be
        // sent.
        return AppUtils.getJsonString(AppUtils.toJsonObject(sendRequest(new StringBuilder(String.valueOf(bizApiUrl)).append("/m1_contact_label/v1.0").toString(), reqJson.toString(), 30000, true)), "status");
    }

    /**
     * Queries labels changed since lasttime, which travels in the "flag" field, and returns the
     * parsed reply.
     */
    public final JSONObject queryContactLabel(String lasttime, String userId, String sessionId) {
        String temp = new StringBuilder("{\"version\":\"").append(this.apiVersion).append("\",\"id\":\"").append(nextRequestId()).append("\",\"type\":\"m1_contact_label_query\",\"action\":\"request\",\"flag\":\"").append(lasttime).append("\",\"username\":\"").append(userId).append("\",\"sessionId\":\"").append(sessionId).append("\"}").toString();
        return AppUtils.toJsonObject(sendRequest(new StringBuilder(String.valueOf(bizApiUrl)).append("/m1_contact_label_query/v1.0").toString(), temp, 30000, true));
    }

    /**
     * Uploads photo data inline in the JSON text under photo_content, using version "2.0" in both
     * body and path. The session id is read from UserSession rather than passed in.
     */
    public final JSONObject uploadContactPhoto(String userId, String type, String photoData) {
        String temp = new StringBuilder("{\"version\":\"").append("2.0").append("\",\"id\":\"").append(nextRequestId()).append("\",\"type\":\"m1_contact_photo_upload\",\"action\":\"request\",\"username\":\"").append(userId).append("\"").append(",\"photo_type\":\"").append(type).append("\",\"photo_content\":\"").append(photoData).append("\",\"sessionId\":\"").append(UserSession.getInstance().sessionId).append("\"}").toString();
        return AppUtils.toJsonObject(sendRequest(new StringBuilder(String.valueOf(bizApiUrl)).append("/m1_contact_photo_upload/v2.0").toString(), temp, 30000, true));
    }

    /**
     * Checks upload state for one photo type; photoType is sent as "flag" and dateTime as
     * "timestamp". Returns the parsed reply.
     */
    public final JSONObject isPhotoUploaded(String photoType, String userId, String dateTime, String sessionId) {
        String temp = new StringBuilder("{\"version\":\"").append(this.apiVersion).append("\",\"id\":\"").append(nextRequestId()).append("\",\"type\":\"m1_contact_photo_isUpload\",\"action\":\"request\",\"flag\":\"").append(photoType).append("\",\"username\":\"").append(userId).append("\",\"timestamp\":\"").append(dateTime).append("\",\"sessionId\":\"").append(sessionId).append("\"}").toString();
        return AppUtils.toJsonObject(sendRequest(new StringBuilder(String.valueOf(bizApiUrl)).append("/m1_contact_photo_isUpload/v1.0").toString(), temp, 30000, true));
    }

    /**
     * Version 2.0 photo query with imgtype "1". timestamp travels as "flag". Differs from
     * queryContactPhotoAlt only in the imgtype value.
     */
    public final JSONObject queryContactPhoto(String userId, String timestamp, String sessionId) {
        String temp = new StringBuilder("{\"version\":\"").append("2.0").append("\",\"id\":\"").append(nextRequestId()).append("\",\"type\":\"m1_contact_photo_query\",\"action\":\"request\",\"username\":\"").append(userId).append("\"").append(",\"imgtype\":\"1\"").append(",\"flag\":\"").append(timestamp).append("\"").append(",\"sessionId\":\"").append(sessionId).append("\"").append("}").toString();
        return AppUtils.toJsonObject(sendRequest(new StringBuilder(String.valueOf(bizApiUrl)).append("/m1_contact_photo_query/v2.0").toString(), temp, 30000, true));
    }

    /**
     * Same request as queryContactPhoto except imgtype is "0".
     */
    public final JSONObject queryContactPhotoAlt(String userId, String timestamp, String sessionId) {
        String temp = new StringBuilder("{\"version\":\"").append("2.0").append("\",\"id\":\"").append(nextRequestId()).append("\",\"type\":\"m1_contact_photo_query\",\"action\":\"request\",\"username\":\"").append(userId).append("\"").append(",\"imgtype\":\"0\"").append(",\"flag\":\"").append(timestamp).append("\"").append(",\"sessionId\":\"").append(sessionId).append("\"").append("}").toString();
        return AppUtils.toJsonObject(sendRequest(new StringBuilder(String.valueOf(bizApiUrl)).append("/m1_contact_photo_query/v2.0").toString(), temp, 30000, true));
    }

    /**
     * Sent to contactsWwwApiUrl. Its type is the one exempted from sendRequest's echo check, so
     * the reply is returned even if its id or type differ.
     */
    public final JSONObject queryContactServer(String account) {
        String temp = new StringBuilder("{\"version\":\"").append(this.apiVersion).append("\",\"id\":\"").append(nextRequestId()).append("\",\"type\":\"m1_contact_server_query\",\"action\":\"request\",\"username\":\"").append(account).append("\"}").toString();
        return AppUtils.toJsonObject(sendDefaultRequest(contactsWwwApiUrl, temp, 30000));
    }

    /**
     * Posts to a caller-supplied URL with loginVersion and the already hashed password. The body
     * has no id or type, so sendRequest skips the echo check for this reply.
     */
    public final JSONObject loginByMobile(String url, String account, String pwdMd5, String timestamp) {
        return AppUtils.toJsonObject(sendDefaultRequest(url, "{\"version\":\"" + this.loginVersion + "\",\"mobile\":\"" + account + "\",\"passwd\":\"" + pwdMd5 + "\",\"lasttime\":\"" + timestamp + "\"" + "}", 30000));
    }

    /**
     * Sends the list of users as a JSON array under "userlist" and returns the parsed reply.
     * Returns null without sending when the list is null, and null on any exception.
     */
    public final JSONObject queryImRegStatus(ArrayList<String> user_list) {
        JSONObject response = null;
        if (user_list != null) {
            try {
                JSONObject queryImStatusRequest = new JSONObject();
                queryImStatusRequest.put("version", "1.0");
                queryImStatusRequest.put("id", nextRequestId());
                queryImStatusRequest.put("username", UserSession.getInstance().account);
                queryImStatusRequest.put("type", "m1_contact_imregstatus");
                queryImStatusRequest.put("action", "request");
                // new JSONArray(Collection) copies each string into the array, so the order of
                // user_list is kept in the request.
                queryImStatusRequest.put("userlist", new JSONArray(user_list));
                response = AppUtils.toJsonObject(sendRequest(new StringBuilder(String.valueOf(bizApiUrl)).append("/m1_contact_imregstatus/v1.0").toString(), queryImStatusRequest.toString(), 30000, true));
            } catch (Exception e) {
            }
        }
        return response;
    }

    /**
     * Binds an account of the given opt type to a mobile number. Returns the parsed reply, or null
     * when building or sending throws.
     */
    public final JSONObject bindOAccount(String mobile, String type, String account, String vCode) {
        JSONObject response = null;
        try {
            JSONObject bAccountRequest = new JSONObject();
            bAccountRequest.put("version", "1.0");
            bAccountRequest.put("id", nextRequestId());
            bAccountRequest.put("type", "m1_banding_oaccount");
            bAccountRequest.put("mobile", mobile);
            bAccountRequest.put("opt", type);
            bAccountRequest.put("account", account);
            // A null verification code is replaced by the literal "akey", so callers without a
            // code still send a ver_code field.
            if (vCode == null) {
                bAccountRequest.put("ver_code", "akey");
            } else {
                bAccountRequest.put("ver_code", vCode);
            }
            response = AppUtils.toJsonObject(sendRequest(new StringBuilder(String.valueOf(accountApiUrl)).append("/m1_banding_oaccount/v1.0").toString(), bAccountRequest.toString(), 30000, true));
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * Authenticates an account of the given opt type at accountApiUrl plus
     * "/m1_auth_oaccount/v1.0". Any exception yields null.
     */
    public final JSONObject authOAccount(String type, String account) {
        JSONObject response = null;
        try {
            JSONObject aAccountRequest = new JSONObject();
            aAccountRequest.put("version", "1.0");
            aAccountRequest.put("id", nextRequestId());
            aAccountRequest.put("type", "m1_auth_oaccount");
            aAccountRequest.put("opt", type);
            aAccountRequest.put("account", account);
            response = AppUtils.toJsonObject(sendRequest(new StringBuilder(String.valueOf(accountApiUrl)).append("/m1_auth_oaccount/v1.0").toString(), aAccountRequest.toString(), 30000, true));
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * Returns code "1" for a blank, unparseable or status-less reply; otherwise code "0" with the
     * nickname as result. The status value itself is not inspected, so a present but failing
     * status still gives "0".
     */
    public final ApiResult getNickname(String account) {
        JSONObject reqJson = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            reqJson.put("version", "1.0");
            reqJson.put("id", nextRequestId());
            reqJson.put("type", "m1_contact_nickname_query");
            reqJson.put("action", "request");
            reqJson.put("username", account);
            String result = sendRequest(new StringBuilder(String.valueOf(bizApiUrl)).append("/m1_contact_nickname_query/v1.0").toString(), reqJson.toString(), 30000, true);
            // Covers both the null from sendRequest and an empty string.
            if (AppUtils.isBlank(result)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(result);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                // A reply that carries a nickname but no status is still treated as failure.
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = "0";
                // getString throws when "nickname" is absent. The catch then returns the result
                // with code already "0" and no result set. For a reply {"status":"0"} the caller
                // gets code "0" and a null result.
                if (resJson.getString("nickname") != null) {
                    apiResult.setResult(resJson.getString("nickname"));
                }
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Unlike getNickname, code carries the server's status value and message its "desc" text, both
     * read through AppUtils.getJsonString.
     */
    public final ApiResult updateNickname(String account, String nickname) {
        JSONObject reqJson = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            reqJson.put("version", "1.0");
            reqJson.put("id", nextRequestId());
            reqJson.put("type", "m1_contact_nickname_upd");
            reqJson.put("action", "request");
            reqJson.put("username", account);
            reqJson.put("nickname", nickname);
            String result = sendRequest(new StringBuilder(String.valueOf(bizApiUrl)).append("/m1_contact_nickname_upd/v1.0").toString(), reqJson.toString(), 30000, true);
            if (AppUtils.isBlank(result)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(result);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = AppUtils.getJsonString(resJson, "status");
                apiResult.message = AppUtils.getJsonString(resJson, "desc");
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Builds a sign-in record, encrypts it with the given key through CipherUtil, and posts it as
     * the form field requestJson through postRaw. It then maps the reply into a SignInResult. Any
     * exception, including a missing reply field, gives code "1".
     */
    public final ApiResult signIn(String url, SignInRequest req, boolean calcLoc, String key) {
        JSONObject reqJson = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            reqJson.put("corpID", req.enterCode);
            // calcLoc chooses the identifier sent as notesID: the request's mobile when false, its
            // enterId when true. The same flag also picks postRaw's content type.
            if (!calcLoc) {
                reqJson.put("notesID", req.mobile);
            } else {
                reqJson.put("notesID", req.enterId);
            }
            reqJson.put("time", req.time);
            reqJson.put("signFlag", req.type);
            // A blank coordinate is sent as "0", so the server always receives both longitude and
            // latitude.
            reqJson.put("longitude", AppUtils.isBlank(req.longitude) ? "0" : req.longitude);
            reqJson.put("latitude", AppUtils.isBlank(req.latitude) ? "0" : req.latitude);
            // The IP is URL-encoded as UTF-8 before being placed in the JSON. A null IP becomes ""
            // through nullToEmpty first.
            reqJson.put("IP", URLEncoder.encode(AppUtils.nullToEmpty(req.ip), "UTF-8"));
            reqJson.put("IMEI", req.deviceId);
            reqJson.put("appmac", req.sign);
            // The whole JSON text is encrypted and put after "requestJson=". The encrypted string
            // itself is not URL-encoded here.
            String queryStr = new StringBuilder("requestJson=").append(CipherUtil.encrypt(reqJson.toString(), key)).toString();
            Log.i("com.ralreno.cqyd", new StringBuilder("===:").append(AppUtils2.getLocalIpAddress()).append(":").append("=======sign:").append(reqJson.toString()).toString());
            // postRaw returns null on failure and the disconnection text when offline. The
            // disconnection text fails JSON parsing, so both cases end with code "1".
            String result = postRaw(url, queryStr, 30000, calcLoc);
            if (AppUtils.isBlank(result)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(result);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("code")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                // code is set before the remaining fields are read. If a later getString throws,
                // the catch overwrites it with "1", so a partial reply never reports the server's
                // code.
                apiResult.code = resJson.getString("code");
                SignInResult record = new SignInResult();
                // These two reads keep no value, but getString throws when corpID or notesID is
                // missing, which sends the call to the catch with code "1".
                resJson.getString("corpID");
                resJson.getString("notesID");
                // The reply's code is copied into errorCode as well as into ApiResult.code;
                // isLocValid lands in locationError and officeLoc in address.
                record.actualTime = resJson.getString("signTime");
                record.errorCode = resJson.getString("code");
                record.address = resJson.getString("officeLoc");
                record.locationError = resJson.getString("isLocValid");
                record.planTime = resJson.getString("planSignTime");
                apiResult.setResult(record);
                return apiResult;
            }
        } catch (Exception e) {
            apiResult.code = "1";
            return apiResult;
        }
    }

    /**
     * Fetches the user's app list (version 3.0), stores the enterprise code, employee id and
     * enterprise name from the reply, and groups the apps into MenuGroup entries by attribute
     * code. On success code is "0" and the result is a possibly empty list of groups.
     */
    public final ApiResult getAppList(String enterCode, String employeeId, String mobile) {
        JSONObject reqJson = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            reqJson.put("version", "3.0");
            reqJson.put("id", nextRequestId());
            reqJson.put("type", "m1_personal_applist");
            reqJson.put("action", "request");
            reqJson.put("enter_code", enterCode);
            reqJson.put("oncon_appid", this.context.getPackageName());
            reqJson.put("emp_id", employeeId);
            reqJson.put("mobile", mobile);
            reqJson.put("platform", "android@" + getVersionName());
            // Sent to contactsApiUrl without the text/plain content type.
            String result = sendDefaultRequest(contactsApiUrl, reqJson.toString(), 30000);
            if (AppUtils.isBlank(result)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(result);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                // A returned enter_code both updates the application controller and replaces the
                // local enterCode, so each AppInfo below records the server's code, not the one
                // passed in.
                if (!resJson.isNull("enter_code")) {
                    enterCode = resJson.getString("enter_code");
                    MyApplication.getInstance().appController.setEnterCode(enterCode);
                }
                if (!resJson.isNull("emp_id")) {
                    String empId = resJson.getString("emp_id");
                    // The employee id is stored per account under the key "<account>:emp_id".
                    // commit writes synchronously before parsing continues.
                    SharedPreferences.Editor editor = MyApplication.getInstance().appController.prefs.edit();
                    editor.putString(new StringBuilder(String.valueOf(UserSession.getInstance().account)).append(":emp_id").toString(), empId);
                    editor.commit();
                }
                if (!resJson.isNull("enter_name")) {
                    MyApplication.getInstance().appController.setEnterName(resJson.getString("enter_name"));
                }
                // code is set to "0" before "applist" is read. A missing list throws JSONException
                // and the method returns code "0" with no result set.
                apiResult.code = "0";
                JSONArray appListJsons = resJson.getJSONArray("applist");
                ArrayList<MenuGroup> menuGroups = new ArrayList<>();
                // The list object is attached before it is filled, so an empty applist returns
                // code "0" with an empty list.
                apiResult.setResult(menuGroups);
                if (appListJsons.length() <= 0) {
                    return apiResult;
                }
                // Both maps are created lazily, so they stay null when the loop never runs.
                Map<String, ArrayList<AppInfo>> appsMap = null;
                Map<String, String> categoryMap = null;
                for (int i = 0; i < appListJsons.length(); i++) {
                    AppInfo app = new AppInfo();
                    JSONObject jObject = appListJsons.getJSONObject(i);
                    app.attrCode = jObject.getString("attr_code");
                    app.attrName = jObject.getString("attr_name");
                    app.appId = jObject.getString("app_id");
                    app.name = jObject.getString("app_name");
                    app.type = jObject.getString("app_type");
                    app.version = jObject.getString("app_version");
                    app.iconUrl = jObject.getString("app_logo");
                    app.relTime = jObject.getString("app_rel_time");
                    // Optional fields default to "". The required keys attr_code, attr_name,
                    // app_id, app_name, app_type, app_version, app_logo, app_rel_time and load_url
                    // throw when absent and end the parse.
                    app.author = jObject.isNull("app_author") ? "" : jObject.getString("app_author");
                    app.remarks = jObject.isNull("app_remarks") ? "" : jObject.getString("app_remarks");
                    app.descUrl = jObject.isNull("app_desc_url") ? "" : jObject.getString("app_desc_url");
                    app.installUrl = jObject.isNull("install_url") ? "" : jObject.getString("install_url");
                    app.loadUrl = jObject.getString("load_url");
                    app.packageName = jObject.isNull("packagename") ? "" : jObject.getString("packagename");
                    app.appKey = jObject.isNull("transact_key") ? "" : jObject.getString("transact_key");
                    app.enterCode = enterCode;
                    // param prefers "param", falls back to "comm_param", and is "" when neither is
                    // present.
                    app.param = jObject.isNull("param")
                            ? jObject.isNull("comm_param") ? "" : jObject.getString("comm_param")
                            : jObject.getString("param");
                    app.class1Name = jObject.isNull("app_class1_name") ? "" : jObject.getString("app_class1_name");
                    app.class1Priority = jObject.isNull("app_class1_priority") ? "" : jObject.getString("app_class1_priority");
                    app.class1Code = jObject.isNull("app_class1_code") ? "" : jObject.getString("app_class1_code");
                    app.class2Name = jObject.isNull("app_class2_name") ? "" : jObject.getString("app_class2_name");
                    app.class2Priority = jObject.isNull("app_class2_priority") ? "" : jObject.getString("app_class2_priority");
                    app.class2Code = jObject.isNull("app_class2_code") ? "" : jObject.getString("app_class2_code");
                    app.priority = jObject.isNull("priority") ? "" : jObject.getString("priority");
                    if (appsMap == null) {
                        appsMap = new HashMap<>();
                    }
                    // Group apps by their attribute code
                    if (!AppUtils.isBlank(app.attrCode) && appsMap.containsKey(app.attrCode)) {
                        appsMap.get(app.attrCode).add(app);
                    } else if (!(AppUtils.isBlank(app.attrCode) || appsMap.containsKey(app.attrCode))) {
                        // The first app of a new code starts that group's list, and its attr_name
                        // becomes the group title.
                        ArrayList<AppInfo> apps = new ArrayList<>();
                        apps.add(app);
                        appsMap.put(app.attrCode, apps);
                        if (categoryMap == null) {
                            categoryMap = new HashMap<>();
                        }
                        // The category name for a code is taken from the first app seen with it;
                        // later apps with a different attr_name do not rename the group.
                        if (!categoryMap.containsKey(app.attrCode)) {
                            categoryMap.put(app.attrCode, app.attrName);
                        }
                    }
                }
                // categoryMap is null when no app had a non-blank code, and the result is then an
                // empty list.
                if (categoryMap != null) {
                    // Groups come out in HashMap iteration order, which does not follow the order
                    // the server listed them in.
                    for (Map.Entry<String, String> category : categoryMap.entrySet()) {
                        String categoryCode = category.getKey();
                        String categoryName = category.getValue();
                        MenuGroup mg = new MenuGroup();
                        mg.type = categoryCode;
                        mg.title = categoryName;
                        // Each group's buttons are the same list object held in appsMap for that
                        // code.
                        mg.buttons = appsMap.get(mg.type);
                        menuGroups.add(mg);
                    }
                }
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Pages through all available apps with class, level and sort filters (version 3.0). Returns
     * code "0" with a flat list of AppInfo, code "1" on any failure including a JSONException
     * while parsing.
     */
    public final ApiResult getAllAppList(String enterCode, String employeeId, String mobile, String className, String classLevel, String sortFields, int startPage, int count) {
        JSONObject reqJson = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            reqJson.put("version", "3.0");
            reqJson.put("id", nextRequestId());
            reqJson.put("type", "m1_all_applist");
            reqJson.put("action", "request");
            reqJson.put("enter_code", enterCode);
            reqJson.put("emp_id", employeeId);
            reqJson.put("mobile", mobile);
            reqJson.put("oncon_appid", this.context.getPackageName());
            // start_page and count are stored as JSON numbers, while other paging calls in this
            // class send strings.
            reqJson.put("start_page", startPage);
            reqJson.put("count", count);
            reqJson.put("classname", className);
            reqJson.put("classlevel", classLevel);
            reqJson.put("sortfields", sortFields);
            reqJson.put("platform", "android@" + getVersionName());
            String result = sendDefaultRequest(contactsApiUrl, reqJson.toString(), 30000);
            if (AppUtils.isBlank(result)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(result);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else if ("1".equals(resJson.get("status"))) {
                // The check matches only when status is the JSON string "1"; any other value,
                // including a number, continues as success.
                apiResult.code = "1";
                return apiResult;
            } else {
                // Unlike getAppList, a JSONException after this point is caught below and changes
                // the code back to "1".
                apiResult.code = "0";
                JSONArray appListJsons = resJson.getJSONArray("applist");
                ArrayList<AppInfo> apps = new ArrayList<>();
                apiResult.setResult(apps);
                if (appListJsons.length() <= 0) {
                    return apiResult;
                }
                for (int i = 0; i < appListJsons.length(); i++) {
                    AppInfo app = new AppInfo();
                    JSONObject jObject = appListJsons.getJSONObject(i);
                    app.appId = jObject.getString("app_id");
                    app.name = jObject.getString("app_name");
                    app.type = jObject.getString("app_type");
                    app.version = jObject.getString("app_version");
                    app.iconUrl = jObject.getString("app_logo");
                    app.relTime = jObject.getString("app_rel_time");
                    // app_author, app_remarks, packagename and install_status are required here,
                    // where getAppList treats the first three as optional. A missing one fails the
                    // whole call with code "1".
                    app.author = jObject.getString("app_author");
                    app.remarks = jObject.getString("app_remarks");
                    String value = "";
                    if (!jObject.isNull("app_desc_url")) {
                        value = jObject.getString("app_desc_url");
                    }
                    app.descUrl = value;
                    value = "";
                    if (!jObject.isNull("install_url")) {
                        value = jObject.getString("install_url");
                    }
                    app.installUrl = value;
                    app.loadUrl = jObject.getString("load_url");
                    app.packageName = jObject.getString("packagename");
                    app.installStatus = jObject.getString("install_status");
                    value = "";
                    if (!jObject.isNull("app_class1_name")) {
                        value = jObject.getString("app_class1_name");
                    }
                    app.class1Name = value;
                    value = "";
                    if (!jObject.isNull("app_class1_priority")) {
                        value = jObject.getString("app_class1_priority");
                    }
                    app.class1Priority = value;
                    value = "";
                    if (!jObject.isNull("app_class1_code")) {
                        value = jObject.getString("app_class1_code");
                    }
                    app.class1Code = value;
                    value = "";
                    if (!jObject.isNull("app_class2_name")) {
                        value = jObject.getString("app_class2_name");
                    }
                    app.class2Name = value;
                    value = "";
                    if (!jObject.isNull("app_class2_priority")) {
                        value = jObject.getString("app_class2_priority");
                    }
                    app.class2Priority = value;
                    value = "";
                    if (!jObject.isNull("app_class2_code")) {
                        value = jObject.getString("app_class2_code");
                    }
                    app.class2Code = value;
                    value = "";
                    if (!jObject.isNull("priority")) {
                        value = jObject.getString("priority");
                    }
                    app.priority = value;
                    apps.add(app);
                }
                return apiResult;
            }
        } catch (JSONException e) {
            apiResult.code = "1";
            return apiResult;
        }
    }

    /**
     * Fetches recommended items for an enterprise from appApiUrl plus "get_apps_recommend/v1.0".
     * The result list is set only when the reply has a non-empty, parseable "list".
     */
    public final ApiResult getRecommendApps(String enterCode) {
        JSONObject reqJson = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            reqJson.put("version", this.apiVersion);
            reqJson.put("id", nextRequestId());
            reqJson.put("type", "get_apps_recommend");
            reqJson.put("action", "request");
            reqJson.put("appid", this.context.getPackageName());
            reqJson.put("entercode", enterCode);
            reqJson.put("mobile", UserSession.getInstance().account);
            String result = sendRequest(new StringBuilder(String.valueOf(appApiUrl)).append("get_apps_recommend").append("/v").append(this.apiVersion).toString(), reqJson.toString(), 30000, true);
            if (AppUtils.isBlank(result)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(result);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                // code is the server's status as-is, so success depends on the caller's reading of
                // that value. An absent or empty list returns this code with no result.
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                String rStr = "";
                if (resJson.has("list")) {
                    rStr = resJson.getString("list");
                }
                if (TextUtils.isEmpty(rStr)) {
                    return apiResult;
                }
                // "list" is read as a string and parsed again, so it works whether the server sent
                // an array or a string holding one. A null parse result returns early.
                JSONArray arr = AppUtils.parseJsonArray(rStr);
                if (arr == null || arr.length() <= 0) {
                    return apiResult;
                }
                ArrayList<RecommendItem> items = new ArrayList<>();
                // Every item in one reply gets the same update time, taken once before the loop
                // from the local clock.
                String t = AppUtils2.formatDateTimeSeconds("-", ":");
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject objRes = arr.getJSONObject(i);
                    RecommendItem recommendItemInfo = new RecommendItem();
                    // Every item field is optional and defaults to "", so a single incomplete
                    // entry does not fail the batch.
                    recommendItemInfo.id = objRes.has("id") ? objRes.getString("id") : "";
                    recommendItemInfo.name = objRes.has("name") ? objRes.getString("name") : "";
                    recommendItemInfo.logoUrl = objRes.has("logourl") ? objRes.getString("logourl") : "";
                    recommendItemInfo.remark = objRes.has("remark") ? objRes.getString("remark") : "";
                    recommendItemInfo.webpageUrl = objRes.has("webpageurl") ? objRes.getString("webpageurl") : "";
                    recommendItemInfo.updTime = t;
                    items.add(recommendItemInfo);
                }
                apiResult.setResult(items);
                return apiResult;
            }
        } catch (JSONException e) {
            apiResult.code = "1";
            return apiResult;
        }
    }

    /**
     * Fetches level-1 app classes (version 2.0) for the stored enterprise code and returns them as
     * SixStrings records. A JSONException gives code "1".
     */
    public final ApiResult getAppClasses() {
        JSONObject reqJson = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            reqJson.put("version", "2.0");
            reqJson.put("id", nextRequestId());
            reqJson.put("type", "m1_app_queryappclassbylevel");
            reqJson.put("action", "request");
            reqJson.put("classlevel", "1");
            reqJson.put("oncon_appid", this.context.getPackageName());
            // A null stored enterprise code is sent as "" through nullToEmpty.
            reqJson.put("entercode", AppUtils.nullToEmpty(MyApplication.getInstance().appController.getEnterCode()));
            reqJson.put("mobile", UserSession.getInstance().account);
            String result = sendDefaultRequest(contactsApiUrl, reqJson.toString(), 30000);
            if (AppUtils.isBlank(result)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(result);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else if ("1".equals(resJson.get("status"))) {
                // As in getAllAppList, only a string status "1" is treated as a failure reply
                // here.
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = "0";
                JSONArray classListJsons = resJson.getJSONArray("classlist");
                // The list is attached as the result only after the loop, so an empty classlist
                // returns code "0" with no result at all.
                ArrayList<SixStrings> appCats = new ArrayList<>();
                if (classListJsons.length() <= 0) {
                    return apiResult;
                }
                String time = AppUtils2.formatDateTimeSeconds("-", ":");
                for (int i = 0; i < classListJsons.length(); i++) {
                    SixStrings appCat = new SixStrings();
                    JSONObject jObject = classListJsons.getJSONObject(i);
                    // Field mapping: first is name, second level, third code, fourth priority,
                    // fifth logourl, and sixth the fetch time shared by every entry.
                    appCat.third = jObject.getString("code");
                    appCat.second = jObject.getString("level");
                    appCat.first = jObject.getString("name");
                    appCat.fourth = jObject.getString("priority");
                    appCat.fifth = jObject.getString("logourl");
                    appCat.sixth = time;
                    appCats.add(appCat);
                }
                apiResult.setResult(appCats);
                return apiResult;
            }
        } catch (JSONException e) {
            apiResult.code = "1";
            return apiResult;
        }
    }

    /**
     * Fetches detail for one app and returns an AppInfo with the optional fields filled and the
     * screenshot list appended. Code "1" on a failed, status-less or status-"1" reply, or any
     * JSONException.
     */
    public final ApiResult getAppInfo(String enterCode, String appId) {
        JSONObject reqJson = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            reqJson.put("version", this.apiVersion);
            reqJson.put("id", nextRequestId());
            reqJson.put("type", "m1_app_queryinfo");
            reqJson.put("action", "request");
            reqJson.put("enter_code", enterCode);
            reqJson.put("app_id", appId);
            String result = sendDefaultRequest(contactsApiUrl, reqJson.toString(), 30000);
            if (AppUtils.isBlank(result)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(result);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else if ("1".equals(resJson.get("status"))) {
                apiResult.code = "1";
                return apiResult;
            } else {
                String value;
                apiResult.code = "0";
                AppInfo app = new AppInfo();
                // app_id is required; every other scalar below defaults to "" when absent or JSON
                // null.
                app.appId = resJson.getString("app_id");
                value = "";
                if (!resJson.isNull("app_size")) {
                    value = resJson.getString("app_size");
                }
                app.appSize = value;
                value = "";
                if (!resJson.isNull("required")) {
                    value = resJson.getString("required");
                }
                app.required = value;
                value = "";
                if (!resJson.isNull("copyright")) {
                    value = resJson.getString("copyright");
                }
                app.copyright = value;
                value = "";
                if (!resJson.isNull("app_desc")) {
                    value = resJson.getString("app_desc");
                }
                app.appDesc = value;
                value = "";
                if (!resJson.isNull("app_level")) {
                    value = resJson.getString("app_level");
                }
                app.appLevel = value;
                value = "";
                if (!resJson.isNull("recommend")) {
                    value = resJson.getString("recommend");
                }
                app.recommend = value;
                value = "";
                if (!resJson.isNull("price")) {
                    value = resJson.getString("price");
                }
                app.price = value;
                value = "";
                if (!resJson.isNull("pricetype")) {
                    value = resJson.getString("pricetype");
                }
                app.priceType = value;
                value = "";
                if (!resJson.isNull("duration")) {
                    value = resJson.getString("duration");
                }
                app.duration = value;
                // screenimglist is required; without it the JSONException path returns code "1"
                // even though the scalar fields were already read.
                JSONArray screenImgListJsons = resJson.getJSONArray("screenimglist");
                if (screenImgListJsons.length() > 0) {
                    for (int i = 0; i < screenImgListJsons.length(); i++) {
                        JSONObject jObject = screenImgListJsons.getJSONObject(i);
                        // Each screenshot is stored as a two-element array: index 0 is the image
                        // id and index 1 its URL.
                        app.screenImages.add(new String[]{jObject.getString("screenimgid"), jObject.getString("screenimgurl")});
                    }
                }
                apiResult.setResult(app);
                return apiResult;
            }
        } catch (JSONException e) {
            apiResult.code = "1";
            return apiResult;
        }
    }

    /**
     * Requests an install (version 2.0) and returns the server's status as code and install_status
     * as result. The code starts at "1" and is overwritten only when a status is present.
     */
    public final ApiResult installApp(String enterCode, String employeeId, String mobile, String appId, String appType, String opt) {
        JSONObject reqJson = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        apiResult.code = "1";
        try {
            reqJson.put("version", "2.0");
            reqJson.put("id", nextRequestId());
            reqJson.put("type", "m1_apps_install");
            reqJson.put("action", "request");
            reqJson.put("enter_code", enterCode);
            reqJson.put("emp_id", employeeId);
            reqJson.put("mobile", mobile);
            reqJson.put("app_id", appId);
            reqJson.put("app_type", appType);
            reqJson.put("opt", opt);
            // Every failure path, including a JSONException, leaves whatever the result held at
            // that moment. A blank reply keeps code "1" and no result.
            String httpRes = sendDefaultRequest(contactsApiUrl, reqJson.toString(), 30000);
            if (!AppUtils.isBlank(httpRes)) {
                resJson = AppUtils.toJsonObject(httpRes);
                if (resJson != null) {
                    if (!resJson.isNull("status")) {
                        apiResult.code = resJson.getString("status");
                    }
                    if (!resJson.isNull("install_status")) {
                        apiResult.setResult(resJson.getString("install_status"));
                    }
                }
            }
        } catch (JSONException e) {
        }
        return apiResult;
    }

    /**
     * Sends an uninstall and returns the reply's status string, or null when the reply is blank,
     * unparseable or has no status.
     */
    public final String uninstallApp(String enterCode, String employeeId, String mobile, String appId) {
        JSONObject jObject = new JSONObject();
        JSONObject appMobileJSONObject = null;
        String resBody = null;
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "m1_apps_uninstall");
            jObject.put("action", "request");
            jObject.put("enter_code", enterCode);
            jObject.put("emp_id", employeeId);
            jObject.put("mobile", mobile);
            jObject.put("app_id", appId);
        } catch (JSONException e) {
        }
        // A JSONException while building the body is ignored, so the request still goes out with
        // whatever fields were set.
        String httpRes = sendDefaultRequest(contactsApiUrl, jObject.toString(), 30000);
        if (!AppUtils.isBlank(httpRes)) {
            appMobileJSONObject = AppUtils.toJsonObject(httpRes);
            if (!(appMobileJSONObject == null || appMobileJSONObject.isNull("status"))) {
                resBody = AppUtils.getJsonString(appMobileJSONObject, "status");
            }
        }
        return resBody;
    }

    /**
     * Asks mainApiUrl for a download location, posts an empty body to that location, and reshapes
     * the downloaded text into a JSON document of the form {"response":[...]}. Returns null when
     * either step yields nothing usable.
     */
    public final String getExpressionUrl(String userId) {
        JSONObject jObject = new JSONObject();
        String expressionJson = null;
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "get_expression_url");
            jObject.put("action", "request");
            jObject.put("mobile", userId);
        } catch (JSONException e) {
        }
        String result = sendRequest(new StringBuilder(String.valueOf(mainApiUrl)).append("/get_expression_url").append("/v1.0").toString(), jObject.toString(), 30000, true);
        if (!AppUtils.isBlank(result)) {
            JSONObject resultJsonObject = AppUtils.toJsonObject(result);
            // The second request runs only for a parsed reply whose non-null "url" field is
            // non-empty.
            if (resultJsonObject != null && !resultJsonObject.isNull("url")) {
                String url = AppUtils.getJsonString(resultJsonObject, "url");
                if (url != null && url.length() > 0) {
                    try {
                        // The download uses HttpPoster.post directly, so it has no connectivity
                        // check or id/type matching.
                        expressionJson = HttpPoster.post(url, "".getBytes("UTF-8"), 30000, "text/plain;charset=UTF-8");
                        // Turn the line-separated objects into a JSON array wrapped in a response object
                        expressionJson = expressionJson.substring(expressionJson.indexOf("{"));
                        expressionJson = new StringBuilder("[").append(expressionJson).append("]").toString();
                        // Example: "x\n{a}\n{b}" becomes "{a}\n{b}", then "[{a}\n{b}]", then
                        // "[{a},{b}]", and finally {"response":[{a},{b}]}.
                        expressionJson = expressionJson.replaceAll("\n", ",");
                        expressionJson = new StringBuilder("{\"response\":").append(expressionJson).append("}").toString();
                    } catch (Exception e2) {
                    }
                }
            }
        }
        return expressionJson;
    }

    /**
     * Queries a contact's presence since a version stamp and returns only the status string. It
     * returns null when the reply is blank, unparseable or has no status.
     */
    public final String getContactPresence(String account, String versionStamp) {
        JSONObject reqJson = new JSONObject();
        JSONObject resJson = null;
        try {
            reqJson.put("version", this.apiVersion);
            reqJson.put("id", nextRequestId());
            reqJson.put("type", "m1_contact_presence");
            reqJson.put("action", "request");
            reqJson.put("contact", account);
            reqJson.put("flag", versionStamp);
        } catch (JSONException e) {
        }
        String result = sendDefaultRequest(contactsApiUrl, reqJson.toString(), 30000);
        if (AppUtils.isBlank(result)) {
            return null;
        }
        resJson = AppUtils.toJsonObject(result);
        if (resJson == null || resJson.isNull("status")) {
            return null;
        }
        return AppUtils.getJsonString(resJson, "status");
    }

    /**
     * Returns a value in 100000 to 999998 inclusive, since nextInt(899999) yields 0 to 899998, so
     * every id has six digits. Ids are random, not sequential, so two requests can carry the same
     * one.
     */
    private static int nextRequestId() {
        return new Random().nextInt(899999) + 100000;
    }

    /**
     * Reads the versionName of this app's own package; getAppList, getAllAppList and
     * getCompanyMenus use it in their platform field.
     */
    private String getVersionName() {
        PackageManager pm = this.context.getPackageManager();
        PackageInfo pinfo = null;
        try {
            pinfo = pm.getPackageInfo(this.context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return pinfo.versionName;
    }

    /**
     * Sets a room's interaction flag for the room JID built from roomId. code is "0" whenever the
     * reply carries any status, whatever its value, and "1" otherwise.
     */
    public final ApiResult setRoomInteract(String roomId, String interactFlag) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "m1_full_interact_set");
            // For roomId "r1" the JID is "r1@" plus conferenceDomain.
            jObject.put("roomjid", new StringBuilder(String.valueOf(roomId)).append("@").append(conferenceDomain).toString());
            jObject.put("opt", interactFlag);
            String result = sendDefaultRequest(contactsApiUrl, jObject.toString(), 30000);
            if (AppUtils.isBlank(result)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(result);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = "0";
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Reads a room's interaction flag. The status check and the opt read are independent, so a
     * status-less reply can still return the opt value with code "1".
     */
    public final ApiResult queryRoomInteract(String roomId) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "m1_full_interact_query");
            jObject.put("roomjid", new StringBuilder(String.valueOf(roomId)).append("@").append(conferenceDomain).toString());
            String result = sendDefaultRequest(contactsApiUrl, jObject.toString(), 30000);
            if (AppUtils.isBlank(result)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(result);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            }
            if (resJson.isNull("status")) {
                apiResult.code = "1";
            } else {
                apiResult.code = "0";
            }
            // get returns the raw JSON value, so the result may be a String or a Number depending
            // on what the server sent.
            if (!resJson.isNull("opt")) {
                apiResult.setResult(resJson.get("opt"));
            }
            return apiResult;
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Lists the room members that have something installed, as strings from "meblist". As in
     * queryRoomInteract, the list is read even when status is missing.
     */
    public final ApiResult queryInstalledInRoom(String roomId) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "m1_isinstalled_query");
            jObject.put("roomjid", new StringBuilder(String.valueOf(roomId)).append("@").append(conferenceDomain).toString());
            String result = sendDefaultRequest(contactsApiUrl, jObject.toString(), 30000);
            if (AppUtils.isBlank(result)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(result);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            }
            if (resJson.isNull("status")) {
                apiResult.code = "1";
            } else {
                apiResult.code = "0";
            }
            if (!resJson.isNull("meblist")) {
                JSONArray memArray = resJson.getJSONArray("meblist");
                List<String> items = new ArrayList<>();
                for (int i = 0; i < memArray.length(); i++) {
                    items.add(memArray.getString(i));
                }
                apiResult.setResult(items);
            }
            return apiResult;
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Returns the reply's status as code, its desc as message, and the whole reply JSONObject as
     * result, for the caller to read individual business flags.
     */
    public final ApiResult getBusiOpen(String mobile) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "m1_busi_open");
            jObject.put("action", "request");
            jObject.put("mobile", mobile);
            String temp = sendRequest(new StringBuilder(String.valueOf(mainApiUrl)).append("/m1_busi_open/v1.0").toString(), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                // The full reply is passed on, including the id, type and status fields.
                apiResult.setResult(resJson);
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Sends open flags for several businesses as a busilist of {code, open} objects. Returns
     * status and desc only.
     */
    public final ApiResult putBusiOpen(String mobile, Map<String, String> busiMap) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "put_busi_open");
            jObject.put("action", "request");
            jObject.put("mobile", mobile);
            // A null or empty map sends the request without a busilist key at all.
            if (busiMap != null && busiMap.size() > 0) {
                JSONArray arr = new JSONArray();
                List<String> codes = new ArrayList<>();
                // Entries are written in the map's key iteration order; for a HashMap that order
                // does not follow insertion order.
                codes.addAll(busiMap.keySet());
                for (int i = 0; i < codes.size(); i++) {
                    JSONObject busi = new JSONObject();
                    busi.put("code", codes.get(i));
                    busi.put("open", busiMap.get(codes.get(i)));
                    arr.put(busi);
                }
                jObject.put("busilist", arr);
            }
            String temp = sendRequest(new StringBuilder(String.valueOf(mainApiUrl)).append("/put_busi_open/v1.0").toString(), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Sends an invitation (version 2.0) with a normalized inviter number. Returns status, desc and
     * the full reply object as result.
     */
    public final ApiResult sendInvitation(String invitePerson, String invitedPerson, String inviteType) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", "2.0");
            jObject.put("id", nextRequestId());
            jObject.put("type", "put_send_invitation");
            jObject.put("action", "request");
            // Only the inviting number goes through normalizeMobileNumber; invited_person is sent
            // as given.
            jObject.put("invite_person", AppUtils.normalizeMobileNumber(invitePerson));
            jObject.put("invited_person", invitedPerson);
            jObject.put("invite_type", inviteType);
            jObject.put("appid", this.context.getPackageName());
            // invite_manner "1" and client_type "3" are fixed for every invitation sent from here.
            jObject.put("invite_manner", "1");
            jObject.put("client_type", "3");
            String temp = sendRequest(new StringBuilder(String.valueOf(mainApiUrl)).append("/put_send_invitation/v2.0").toString(), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                apiResult.setResult(resJson);
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Reads one switch of the given type. Returns status, desc and the full reply object as
     * result.
     */
    public final ApiResult querySwitch(String username, String switchType) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "m1_switch_query");
            jObject.put("action", "request");
            jObject.put("username", username);
            jObject.put("switch_type", switchType);
            String temp = sendRequest(new StringBuilder(String.valueOf(mainApiUrl)).append("/m1_switch_query/v1.0").toString(), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                apiResult.setResult(resJson);
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Changes one switch; turnType carries the requested state. Returns status, desc and the full
     * reply object.
     */
    public final ApiResult turnSwitch(String username, String switchType, String turnType) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "m1_switch_turn");
            jObject.put("action", "request");
            jObject.put("username", username);
            jObject.put("switch_type", switchType);
            jObject.put("turn_type", turnType);
            String temp = sendRequest(new StringBuilder(String.valueOf(mainApiUrl)).append("/m1_switch_turn/v1.0").toString(), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                apiResult.setResult(resJson);
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Queries storage for the current account and enterprise. It saves the reply, minus its
     * envelope fields, in the controller's preferences under "<account>:storage", and returns
     * status and desc with no result object.
     */
    public final ApiResult queryStorage() {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "m1_storage_query");
            jObject.put("action", "request");
            jObject.put("username", UserSession.getInstance().account);
            // The enterprise code is sent as read, without the nullToEmpty guard used by
            // getAppClasses.
            jObject.put("enter_code", MyApplication.getInstance().appController.getEnterCode());
            String temp = sendRequest(new StringBuilder(String.valueOf(mainApiUrl)).append("/m1_storage_query/v1.0").toString(), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                try {
                    // Keep only the storage data and save it for the current account
                    resJson.remove("id");
                    resJson.remove("type");
                    resJson.remove("action");
                    resJson.remove("status");
                    resJson.remove("desc");
                    AppController controller = MyApplication.getInstance().appController;
                    String storage = resJson.toString();
                    SharedPreferences.Editor editor = controller.prefs.edit();
                    // Each account gets its own key, so switching accounts does not overwrite
                    // another account's stored storage data.
                    editor.putString(new StringBuilder(String.valueOf(UserSession.getInstance().account)).append(":storage").toString(), storage);
                    // Any failure while saving is swallowed; the returned code still reflects the
                    // server status.
                    editor.commit();
                } catch (Exception e) {
                }
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Returns status, desc and the open_status string as result, or "" when the reply lacks it.
     */
    public final ApiResult querySwitchboard() {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "m1_switchboard_query");
            jObject.put("action", "request");
            jObject.put("username", UserSession.getInstance().account);
            String temp = sendRequest(new StringBuilder(String.valueOf(mainApiUrl)).append("/m1_switchboard_query/v1.0").toString(), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                apiResult.setResult(resJson.has("open_status") ? resJson.getString("open_status") : "");
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Asks the server to package the current account's messages between startTime and endTime.
     * Returns status, desc and the "file_url" as result, or "" when absent.
     */
    public final ApiResult downloadMessages(String startTime, String endTime) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "download_msg");
            jObject.put("action", "request");
            jObject.put("username", UserSession.getInstance().account);
            jObject.put("start_time", startTime);
            jObject.put("end_time", endTime);
            jObject.put("sessionId", UserSession.getInstance().sessionId);
            // Path is downloadMsgUrl plus "download_msg/v1.0"; the session id comes from
            // UserSession.
            String temp = sendRequest(new StringBuilder(String.valueOf(downloadMsgUrl)).append("download_msg").append("/v").append(this.apiVersion).toString(), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                apiResult.setResult(resJson.has("file_url") ? resJson.getString("file_url") : "");
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Group form of the message download: adds groupId and filter_msgId to the request and returns
     * the reply's file_url the same way.
     */
    public final ApiResult downloadGroupMessages(String groupId, String startTime, String endTime, String filterMsgId) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "download_group_msg");
            jObject.put("action", "request");
            jObject.put("username", UserSession.getInstance().account);
            jObject.put("groupId", groupId);
            jObject.put("start_time", startTime);
            jObject.put("end_time", endTime);
            // filter_msgId is passed through unchanged; when the caller passes null,
            // JSONObject.put drops the key.
            jObject.put("filter_msgId", filterMsgId);
            jObject.put("sessionId", UserSession.getInstance().sessionId);
            String temp = sendRequest(new StringBuilder(String.valueOf(downloadMsgUrl)).append("download_group_msg").append("/v").append(this.apiVersion).toString(), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                apiResult.setResult(resJson.has("file_url") ? resJson.getString("file_url") : "");
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * One-to-one form of the message download; relator identifies the other party and the result
     * is again the reply's file_url.
     */
    public final ApiResult downloadP2pMessages(String relator, String startTime, String endTime, String filterMsgId) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "download_p2p_msg");
            jObject.put("action", "request");
            jObject.put("username", UserSession.getInstance().account);
            jObject.put("relator", relator);
            jObject.put("start_time", startTime);
            jObject.put("end_time", endTime);
            jObject.put("filter_msgId", filterMsgId);
            jObject.put("sessionId", UserSession.getInstance().sessionId);
            String temp = sendRequest(new StringBuilder(String.valueOf(downloadMsgUrl)).append("download_p2p_msg").append("/v").append(this.apiVersion).toString(), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                apiResult.setResult(resJson.has("file_url") ? resJson.getString("file_url") : "");
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Fetches recent messages for this client resource and maps each entry of "data" into a
     * MessageForTxtFile. Returns status and desc, with the list as result when data is non-empty.
     */
    public final ApiResult downloadLatelyMessages() {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "download_lately_msg");
            jObject.put("action", "request");
            jObject.put("username", UserSession.getInstance().account);
            // resource identifies this client through ImMessageUtils.getClientTag, so the server
            // can answer per client.
            jObject.put("resource", ImMessageUtils.getClientTag());
            jObject.put("sessionId", UserSession.getInstance().sessionId);
            String result = sendRequest(new StringBuilder(String.valueOf(downloadMsgUrl)).append("download_lately_msg").append("/v").append(this.apiVersion).toString(), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(result)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(result);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                MessageForTxtFile element;
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                String dataString = "";
                if (resJson.has("data")) {
                    dataString = resJson.getString("data");
                }
                // An absent or empty "data" returns the status with no result set.
                if (TextUtils.isEmpty(dataString)) {
                    return apiResult;
                }
                // data is parsed from its string form again, so a null parse result also returns
                // without a result.
                JSONArray arr = AppUtils.parseJsonArray(dataString);
                if (arr == null || arr.length() <= 0) {
                    return apiResult;
                }
                ArrayList<MessageForTxtFile> items = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    element = new MessageForTxtFile();
                    JSONObject objRes = arr.getJSONObject(i);
                    // sendTime, msgId, sender, receiver and body are required. One entry missing
                    // any of them throws, and the catch returns code and message with no list at
                    // all.
                    element.setTime(objRes.getString("sendTime"));
                    element.messageId = objRes.getString("msgId");
                    element.from = objRes.getString("sender");
                    element.to = objRes.getString("receiver");
                    element.body = objRes.getString("body");
                    items.add(element);
                }
                apiResult.setResult(items);
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Lists the enterprises linked to the current account as CompanyItem objects; returns status
     * and desc, with the list only when "list" is non-empty.
     */
    public final ApiResult getCompanyList() {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "get_company_list");
            jObject.put("action", "request");
            jObject.put("mobile", UserSession.getInstance().account);
            // Path is companyApiUrl plus "get_company_list/v1.0".
            String result = sendRequest(new StringBuilder(String.valueOf(companyApiUrl)).append("get_company_list").append("/v").append(this.apiVersion).toString(), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(result)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(result);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                String dataString = "";
                if (resJson.has("list")) {
                    dataString = resJson.getString("list");
                }
                if (TextUtils.isEmpty(dataString)) {
                    return apiResult;
                }
                JSONArray arr = AppUtils.parseJsonArray(dataString);
                if (arr == null || arr.length() <= 0) {
                    return apiResult;
                }
                ArrayList<CompanyItem> items = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    CompanyItem element = new CompanyItem();
                    JSONObject objRes = arr.getJSONObject(i);
                    // Every CompanyItem field is required here. A single incomplete entry fails
                    // the whole list through the JSONException path.
                    element.enterCode = objRes.getString("enter_code");
                    element.enterName = objRes.getString("enter_name");
                    element.enterEnname = objRes.getString("enter_engname");
                    element.enterAlias = objRes.getString("enter_alias");
                    element.auditStatus = objRes.getString("audit_status");
                    element.role = objRes.getString("role");
                    element.isPrimary = objRes.getString("isprimary");
                    items.add(element);
                }
                apiResult.setResult(items);
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Fetches advertisement images for an enterprise and image code, returned as FourStrings
     * records stamped with the local fetch time.
     */
    public final ApiResult getAdvertisementImages(String enterCode, String type) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "get_advertisement_img");
            jObject.put("action", "request");
            jObject.put("appid", this.context.getPackageName());
            jObject.put("entercode", enterCode);
            jObject.put("code", type);
            String result = sendRequest(new StringBuilder(String.valueOf(companyApiUrl)).append("get_advertisement_img").append("/v").append(this.apiVersion).toString(), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(result)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(result);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                // "imglist" is required; an empty one returns status and desc with no result set.
                JSONArray appListJsons = resJson.getJSONArray("imglist");
                ArrayList<FourStrings> appCats = new ArrayList<>();
                if (appListJsons.length() <= 0) {
                    return apiResult;
                }
                String time = AppUtils2.formatDateTimeSeconds("-", ":");
                for (int i = 0; i < appListJsons.length(); i++) {
                    FourStrings appCat = new FourStrings();
                    JSONObject jObject2 = appListJsons.getJSONObject(i);
                    // Mapping: first is the image id, second its URL, third the linked message
                    // URL, fourth the shared fetch time.
                    appCat.first = jObject2.getString("id");
                    appCat.second = jObject2.getString("url");
                    appCat.third = jObject2.getString("messageurl");
                    appCat.fourth = time;
                    appCats.add(appCat);
                }
                apiResult.setResult(appCats);
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Reads sex and district details for one number. That is the first vararg, or the current
     * account when none is given. Success and failure come from errorcode and errormsg rather than
     * status and desc.
     */
    public final ApiResult getUserInfo(String... mobiles) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        // Extra varargs beyond the first are ignored. A null or empty array falls back to the
        // current account.
        String mobile = mobiles != null && mobiles.length > 0 ? mobiles[0] : UserSession.getInstance().account;
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "userinfo_get");
            jObject.put("action", "request");
            jObject.put("mobile", mobile);
            // Path is userInfoUrl plus "/get/v1.0".
            String temp = sendRequest(new StringBuilder(String.valueOf(userInfoUrl)).append("/get").append("/v").append(this.apiVersion).toString(), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("errorcode")) {
                // This service marks a usable reply by "errorcode"; a reply without it gives code
                // "1".
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("errorcode");
                apiResult.message = resJson.has("errormsg") ? resJson.getString("errormsg") : "";
                UserInfo userInfo = new UserInfo();
                userInfo.sex = resJson.has("sex") ? resJson.getString("sex") : "";
                userInfo.district = resJson.has("district") ? resJson.getString("district") : "";
                userInfo.districtZhCn = resJson.has("district_zh_cn") ? resJson.getString("district_zh_cn") : "";
                userInfo.districtEn = resJson.has("district_en") ? resJson.getString("district_en") : "";
                apiResult.setResult(userInfo);
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Updates sex and district for the current account and returns errorcode and errormsg.
     */
    public final ApiResult setUserInfo(String sex, String district) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "userinfo_set");
            jObject.put("action", "request");
            jObject.put("mobile", UserSession.getInstance().account);
            // Empty or null values are left out of the request, so either field can be updated
            // alone.
            if (!TextUtils.isEmpty(sex)) {
                jObject.put("sex", sex);
            }
            if (!TextUtils.isEmpty(district)) {
                jObject.put("district", district);
            }
            String temp = sendRequest(new StringBuilder(String.valueOf(userInfoUrl)).append("/set").append("/v").append(this.apiVersion).toString(), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("errorcode")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("errorcode");
                apiResult.message = resJson.has("errormsg") ? resJson.getString("errormsg") : "";
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Lists the current account's shipping addresses as AddressData objects. Result codes come
     * from errorcode and errormsg.
     */
    public final ApiResult getShippingAddresses() {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "shippingaddress_get");
            jObject.put("action", "request");
            jObject.put("mobile", UserSession.getInstance().account);
            String temp = sendRequest(new StringBuilder(String.valueOf(shippingAddressUrl)).append("/get").append("/v").append(this.apiVersion).toString(), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("errorcode")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("errorcode");
                apiResult.message = resJson.has("errormsg") ? resJson.getString("errormsg") : "";
                String dataString = "";
                if (resJson.has("addresslist")) {
                    dataString = resJson.getString("addresslist");
                }
                if (TextUtils.isEmpty(dataString)) {
                    return apiResult;
                }
                JSONArray addressArr = AppUtils.parseJsonArray(dataString);
                if (addressArr == null || addressArr.length() <= 0) {
                    return apiResult;
                }
                ArrayList<AddressData> addressItems = new ArrayList<>();
                for (int i = 0; i < addressArr.length(); i++) {
                    AddressData addressItem = new AddressData();
                    JSONObject user = addressArr.getJSONObject(i);
                    addressItem.id = user.getString("id");
                    addressItem.member = user.getString("member");
                    addressItem.address = user.getString("address");
                    // Field mapping: district goes to areaCode, district_zh_cn to area,
                    // district_en to street, and mobile to phone. All ten keys are required; one
                    // missing key drops the whole list through the exception path.
                    addressItem.areaCode = user.getString("district");
                    addressItem.area = user.getString("district_zh_cn");
                    addressItem.street = user.getString("district_en");
                    addressItem.name = user.getString("name");
                    addressItem.postcode = user.getString("postcode");
                    addressItem.phone = user.getString("mobile");
                    addressItem.telephone = user.getString("telephone");
                    addressItems.add(addressItem);
                }
                apiResult.setResult(addressItems);
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Adds an address owned by the current account and returns errorcode and errormsg.
     */
    public final ApiResult addShippingAddress(AddressData addressData) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "shippingaddress_add");
            jObject.put("action", "request");
            // The owner is always the logged-in account, not a field of addressData.
            jObject.put("member", UserSession.getInstance().account);
            jObject.put("address", addressData.address);
            jObject.put("district", addressData.areaCode);
            jObject.put("name", addressData.name);
            jObject.put("postcode", addressData.postcode);
            jObject.put("mobile", addressData.phone);
            // A null or empty telephone is sent as "", so the key is always present.
            jObject.put("telephone", TextUtils.isEmpty(addressData.telephone) ? "" : addressData.telephone);
            String temp = sendRequest(new StringBuilder(String.valueOf(shippingAddressUrl)).append("/add").append("/v").append(this.apiVersion).toString(), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("errorcode")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("errorcode");
                apiResult.message = resJson.has("errormsg") ? resJson.getString("errormsg") : "";
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Updates the address identified by addressData.id. Unlike the add call, no owner field is
     * sent.
     */
    public final ApiResult updateShippingAddress(AddressData addressData) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "shippingaddress_update");
            jObject.put("action", "request");
            jObject.put("address_id", addressData.id);
            jObject.put("address", addressData.address);
            jObject.put("district", addressData.areaCode);
            jObject.put("name", addressData.name);
            jObject.put("postcode", addressData.postcode);
            jObject.put("mobile", addressData.phone);
            jObject.put("telephone", TextUtils.isEmpty(addressData.telephone) ? "" : addressData.telephone);
            String temp = sendRequest(new StringBuilder(String.valueOf(shippingAddressUrl)).append("/update").append("/v").append(this.apiVersion).toString(), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("errorcode")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("errorcode");
                apiResult.message = resJson.has("errormsg") ? resJson.getString("errormsg") : "";
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Deletes one address by id and returns errorcode and errormsg.
     */
    public final ApiResult deleteShippingAddress(String id) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "shippingaddress_delete");
            jObject.put("action", "request");
            jObject.put("address_id", id);
            String temp = sendRequest(new StringBuilder(String.valueOf(shippingAddressUrl)).append("/delete").append("/v").append(this.apiVersion).toString(), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("errorcode")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("errorcode");
                apiResult.message = resJson.has("errormsg") ? resJson.getString("errormsg") : "";
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Lists the current account's blocked numbers as strings; the result is set only when
     * "blacklist" is non-empty.
     */
    public final ApiResult getBlacklist() {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "query_blacklist");
            jObject.put("action", "request");
            jObject.put("username", UserSession.getInstance().account);
            String temp = sendRequest(new StringBuilder(String.valueOf(mainApiUrl)).append("/query_blacklist").append("/v").append(this.apiVersion).toString(), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                String dataString = "";
                if (resJson.has("blacklist")) {
                    dataString = resJson.getString("blacklist");
                }
                if (TextUtils.isEmpty(dataString)) {
                    return apiResult;
                }
                // The blacklist is re-parsed from its string form, and each entry is read with
                // getString, so numeric entries become their text form.
                JSONArray arr = AppUtils.parseJsonArray(dataString);
                if (arr == null || arr.length() <= 0) {
                    return apiResult;
                }
                ArrayList<String> blackList = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    blackList.add(arr.getString(i));
                }
                apiResult.setResult(blackList);
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Moves the account to a new number, authorized by a verification code and the stored
     * password. Returns status and desc.
     */
    public final ApiResult updateMobile(String oldMobile, String newMobile, String verCode, String prefix) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "update_mobile");
            jObject.put("action", "request");
            // The prefix is joined directly in front of the old number. For prefix "86" and
            // "1380000" the server receives "861380000".
            jObject.put("mobile_old", new StringBuilder(String.valueOf(prefix)).append(oldMobile).toString());
            jObject.put("mobile_new", newMobile);
            jObject.put("vcode", verCode);
            // The password comes from UserSession, not from a parameter.
            jObject.put("password", UserSession.getInstance().password);
            jObject.put("appid", ActivityRoutes.appId);
            String temp = sendRequest(new StringBuilder(String.valueOf(appApiUrl)).append("/update_mobile").append("/v").append(this.apiVersion).toString(), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Fetches share-template text for an enterprise and template type. It returns a ShareInfo
     * whose text, href and image fields are Base64-decoded.
     */
    public final ApiResult getAppTemplateInfo(String enterCode, int tempType) {
        String href;
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "get_app_template_info");
            jObject.put("action", "request");
            jObject.put("entercode", enterCode);
            // temp_type is sent as a JSON number; lang is fixed at "zh-cn".
            jObject.put("temp_type", tempType);
            jObject.put("lang", "zh-cn");
            jObject.put("appid", ActivityRoutes.appId);
            String temp = sendRequest(new StringBuilder(String.valueOf(appApiUrl)).append("/get_app_template_info").append("/v").append(this.apiVersion).toString(), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                ShareInfo shareInfo = new ShareInfo();
                // Base64.DEFAULT decoding followed by new String uses the platform default
                // charset. A missing field gives "". Malformed Base64 makes Base64.decode throw
                // IllegalArgumentException, which the JSONException catch does not handle.
                shareInfo.text = resJson.has("text") ? new String(Base64.decode(resJson.getString("text"), Base64.DEFAULT)) : "";
                if (resJson.has("href")) {
                    href = new String(Base64.decode(resJson.getString("href"), Base64.DEFAULT));
                } else {
                    href = "";
                }
                shareInfo.href = href;
                shareInfo.image = resJson.has("img") ? new String(Base64.decode(resJson.getString("img"), Base64.DEFAULT)) : "";
                apiResult.setResult(shareInfo);
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Lists department-to-room links for an enterprise as DeptRoomRelation objects, each with
     * department id, room id and third-party room id.
     */
    public final ApiResult getDepRoomRelation(String enterCode, String mobile, String allflag, String depid) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "get_dep_room_relation");
            jObject.put("action", "request");
            jObject.put("entercode", enterCode);
            jObject.put("appid", ActivityRoutes.appId);
            jObject.put("mobile", mobile);
            jObject.put("allflag", allflag);
            jObject.put("depid", depid);
            // Path is companyApiUrl plus "get_dep_room_relation/v1.0".
            String result = sendRequest(new StringBuilder(String.valueOf(companyApiUrl)).append("get_dep_room_relation").append("/v").append(this.apiVersion).toString(), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(result)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(result);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                String rStr = "";
                if (resJson.has("list")) {
                    rStr = resJson.getString("list");
                }
                if (TextUtils.isEmpty(rStr)) {
                    return apiResult;
                }
                JSONArray arr = AppUtils.parseJsonArray(rStr);
                if (arr == null || arr.length() <= 0) {
                    return apiResult;
                }
                ArrayList<DeptRoomRelation> items = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject objRes = arr.getJSONObject(i);
                    DeptRoomRelation deptRoomRelation = new DeptRoomRelation();
                    // All three ids default to "" when absent, so partial entries are still kept.
                    deptRoomRelation.deptId = objRes.has("dep_id") ? objRes.getString("dep_id") : "";
                    deptRoomRelation.roomId = objRes.has("roomid") ? objRes.getString("roomid") : "";
                    deptRoomRelation.thirdRoomId = objRes.has("thd_roomid") ? objRes.getString("thd_roomid") : "";
                    items.add(deptRoomRelation);
                }
                apiResult.setResult(items);
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Asks to join a group with a reason. The body goes to chatRoomUrl with no path suffix, and
     * the result is status and desc only.
     */
    public final ApiResult joinGroup(String groupId, String joiner, String reason) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "m1_group_join");
            jObject.put("action", "request");
            jObject.put("groupId", groupId);
            jObject.put("joiner", joiner);
            jObject.put("joinReason", reason);
            String finalStr = sendRequest(chatRoomUrl, jObject.toString(), 30000, true);
            if (AppUtils.isBlank(finalStr)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(finalStr);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Fetches terminal customization for this device type. The result is the configuration URL,
     * and the reply's currVersion is saved in the session preferences.
     */
    public final ApiResult getTerminalCustom() {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "get_terminal_cstm");
            jObject.put("action", "request");
            jObject.put("appid", ActivityRoutes.appId);
            jObject.put("deviceType", "android");
            jObject.put("username", UserSession.getInstance().account);
            // An empty stored currVersion is sent as "0", for example right after the session
            // preferences were cleared.
            jObject.put("currVersion", TextUtils.isEmpty(UserSession.getInstance().getCurrVersion()) ? "0" : UserSession.getInstance().getCurrVersion());
            String temp = sendRequest(new StringBuilder(String.valueOf(terminalApiUrl)).append("/get_terminal_cstm").append("/v").append(this.apiVersion).toString(), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                String configUrl = resJson.has("url") ? resJson.getString("url") : "";
                UserSession session = UserSession.getInstance();
                // A reply without currVersion stores "", so the next call sends "0" again.
                String string = resJson.has("currVersion") ? resJson.getString("currVersion") : "";
                // Writes through the session's shared editor; commit saves synchronously before
                // the result is returned.
                session.editor.putString("currVersion", string);
                session.editor.commit();
                apiResult.setResult(configUrl);
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Reports an operation of fixed op_type "1" on relationId, tagged with this client's resource
     * name. Returns status and desc.
     */
    public final ApiResult reportOpAction(String relationId) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "report_op_action");
            jObject.put("action", "request");
            jObject.put("username", UserSession.getInstance().account);
            jObject.put("op_type", "1");
            jObject.put("relation_id", relationId);
            jObject.put("resource", ImMessageUtils.getClientTag());
            String temp = sendRequest(new StringBuilder(String.valueOf(terminalApiUrl)).append("/report_op_action").append("/v").append(this.apiVersion).toString(), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Reads offline-message notification settings and returns them in an AccountBrief.
     */
    public final ApiResult queryOfflineNotify() {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "query_offlinemsg_notify");
            jObject.put("action", "request");
            jObject.put("username", UserSession.getInstance().account);
            String temp = sendRequest(new StringBuilder(String.valueOf(appApiUrl)).append("query_offlinemsg_notify").append("/v").append(this.apiVersion).toString(), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                String smsNotify;
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                AccountBrief brief = new AccountBrief();
                if (resJson.has("sms_notify")) {
                    smsNotify = resJson.getString("sms_notify");
                } else {
                    smsNotify = "";
                }
                // AccountBrief.id carries the SMS notification value and AccountBrief.name the
                // email value; either is "" when absent.
                brief.id = smsNotify;
                if (resJson.has("email_notify")) {
                    smsNotify = resJson.getString("email_notify");
                } else {
                    smsNotify = "";
                }
                brief.name = smsNotify;
                apiResult.setResult(brief);
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Turns one notification channel on or off for the current account and returns status and
     * desc.
     */
    public final ApiResult setOfflineNotify(String notifyType, String opType) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "set_offlinemsg_notify");
            jObject.put("action", "request");
            jObject.put("username", UserSession.getInstance().account);
            jObject.put("notify_type", notifyType);
            jObject.put("op_type", opType);
            String temp = sendRequest(new StringBuilder(String.valueOf(appApiUrl)).append("set_offlinemsg_notify").append("/v").append(this.apiVersion).toString(), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Lists first-level contacts of a person, paged by cpage and pagesize, through the credential
     * endpoint. Returns ConnectionsInfo items when "list" is non-empty.
     */
    public final ApiResult listPersonLevel1(String pagesize, String rmid, String cpage) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "rm_person_level1_list");
            jObject.put("action", "request");
            jObject.put("appid", ActivityRoutes.appId);
            jObject.put("entercode", AppUtils.nullToEmpty(MyApplication.getInstance().appController.getEnterCode()));
            jObject.put("mobile", UserSession.getInstance().account);
            jObject.put("cpage", cpage);
            jObject.put("pagesize", pagesize);
            jObject.put("rmid", rmid);
            // buildCredentialUrl gives the full URL with the operation name and version in the
            // path and the access token as a query parameter.
            String temp = sendRequest(buildCredentialUrl("rm_person_level1_list", this.apiVersion), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                String rStr = "";
                if (resJson.has("list")) {
                    rStr = resJson.getString("list");
                }
                if (TextUtils.isEmpty(rStr)) {
                    return apiResult;
                }
                JSONArray arr = AppUtils.parseJsonArray(rStr);
                if (arr == null || arr.length() <= 0) {
                    return apiResult;
                }
                ArrayList<ConnectionsInfo> items = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject objRes = arr.getJSONObject(i);
                    ConnectionsInfo conn = new ConnectionsInfo();
                    conn.rmId = objRes.has("rmid") ? objRes.getString("rmid") : "";
                    conn.image = objRes.has("image") ? objRes.getString("image") : "";
                    conn.name = objRes.has("name") ? objRes.getString("name") : "";
                    conn.workInfo = objRes.has("workinfo") ? objRes.getString("workinfo") : "";
                    // Each of the eight fields defaults to "" when absent, so entries are never
                    // dropped for missing keys.
                    conn.isMember = objRes.has("isoncon") ? objRes.getString("isoncon") : "";
                    conn.relationship = objRes.has("relationship") ? objRes.getString("relationship") : "";
                    conn.friends = objRes.has("friends") ? objRes.getString("friends") : "";
                    conn.interMobile = objRes.has("intermobile") ? objRes.getString("intermobile") : "";
                    items.add(conn);
                }
                apiResult.setResult(items);
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Search form of the first-level list. It sends a search string and omits the appid and
     * entercode fields, with the same item mapping.
     */
    public final ApiResult searchPersonLevel1(String pagesize, String rmid, String search, String cpage) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "rm_person_level1_search");
            jObject.put("action", "request");
            jObject.put("mobile", UserSession.getInstance().account);
            jObject.put("cpage", cpage);
            jObject.put("pagesize", pagesize);
            jObject.put("rmid", rmid);
            jObject.put("search", search);
            String temp = sendRequest(buildCredentialUrl("rm_person_level1_search", this.apiVersion), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                String rStr = "";
                if (resJson.has("list")) {
                    rStr = resJson.getString("list");
                }
                if (TextUtils.isEmpty(rStr)) {
                    return apiResult;
                }
                JSONArray arr = AppUtils.parseJsonArray(rStr);
                if (arr == null || arr.length() <= 0) {
                    return apiResult;
                }
                ArrayList<ConnectionsInfo> items = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject objRes = arr.getJSONObject(i);
                    ConnectionsInfo conn = new ConnectionsInfo();
                    conn.rmId = objRes.has("rmid") ? objRes.getString("rmid") : "";
                    conn.image = objRes.has("image") ? objRes.getString("image") : "";
                    conn.name = objRes.has("name") ? objRes.getString("name") : "";
                    conn.workInfo = objRes.has("workinfo") ? objRes.getString("workinfo") : "";
                    conn.isMember = objRes.has("isoncon") ? objRes.getString("isoncon") : "";
                    conn.relationship = objRes.has("relationship") ? objRes.getString("relationship") : "";
                    conn.friends = objRes.has("friends") ? objRes.getString("friends") : "";
                    conn.interMobile = objRes.has("intermobile") ? objRes.getString("intermobile") : "";
                    items.add(conn);
                }
                apiResult.setResult(items);
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Lists second-level contacts, filtered by a JSON array of search conditions. Unlike level 1,
     * entries here have no friends count mapped.
     */
    public final ApiResult listPersonLevel2(String pagesize, String rmid, JSONArray search, String cpage) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "rm_person_level2_list");
            jObject.put("action", "request");
            jObject.put("appid", ActivityRoutes.appId);
            jObject.put("entercode", AppUtils.nullToEmpty(MyApplication.getInstance().appController.getEnterCode()));
            jObject.put("mobile", UserSession.getInstance().account);
            jObject.put("cpage", cpage);
            jObject.put("pagesize", pagesize);
            jObject.put("rmid", rmid);
            // The search array is embedded as a nested JSON value, not as a string.
            jObject.put("search", search);
            String temp = sendRequest(buildCredentialUrl("rm_person_level2_list", this.apiVersion), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                String rStr = "";
                if (resJson.has("list")) {
                    rStr = resJson.getString("list");
                }
                if (TextUtils.isEmpty(rStr)) {
                    return apiResult;
                }
                JSONArray arr = AppUtils.parseJsonArray(rStr);
                if (arr == null || arr.length() <= 0) {
                    return apiResult;
                }
                ArrayList<ConnectionsInfo> items = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject objRes = arr.getJSONObject(i);
                    ConnectionsInfo conn = new ConnectionsInfo();
                    conn.rmId = objRes.has("rmid") ? objRes.getString("rmid") : "";
                    conn.image = objRes.has("image") ? objRes.getString("image") : "";
                    conn.name = objRes.has("name") ? objRes.getString("name") : "";
                    conn.workInfo = objRes.has("workinfo") ? objRes.getString("workinfo") : "";
                    conn.isMember = objRes.has("isoncon") ? objRes.getString("isoncon") : "";
                    conn.relationship = objRes.has("relationship") ? objRes.getString("relationship") : "";
                    conn.interMobile = objRes.has("intermobile") ? objRes.getString("intermobile") : "";
                    items.add(conn);
                }
                apiResult.setResult(items);
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Search form of the second-level list. It takes a plain search string and maps the same seven
     * fields per entry.
     */
    public final ApiResult searchPersonLevel2(String pagesize, String rmid, String search, String cpage) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "rm_person_level2_search");
            jObject.put("action", "request");
            jObject.put("mobile", UserSession.getInstance().account);
            jObject.put("cpage", cpage);
            jObject.put("pagesize", pagesize);
            jObject.put("rmid", rmid);
            jObject.put("search", search);
            String temp = sendRequest(buildCredentialUrl("rm_person_level2_search", this.apiVersion), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                String rStr = "";
                if (resJson.has("list")) {
                    rStr = resJson.getString("list");
                }
                if (TextUtils.isEmpty(rStr)) {
                    return apiResult;
                }
                JSONArray arr = AppUtils.parseJsonArray(rStr);
                if (arr == null || arr.length() <= 0) {
                    return apiResult;
                }
                ArrayList<ConnectionsInfo> items = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject objRes = arr.getJSONObject(i);
                    ConnectionsInfo conn = new ConnectionsInfo();
                    conn.rmId = objRes.has("rmid") ? objRes.getString("rmid") : "";
                    conn.image = objRes.has("image") ? objRes.getString("image") : "";
                    conn.name = objRes.has("name") ? objRes.getString("name") : "";
                    conn.workInfo = objRes.has("workinfo") ? objRes.getString("workinfo") : "";
                    conn.isMember = objRes.has("isoncon") ? objRes.getString("isoncon") : "";
                    conn.relationship = objRes.has("relationship") ? objRes.getString("relationship") : "";
                    conn.interMobile = objRes.has("intermobile") ? objRes.getString("intermobile") : "";
                    items.add(conn);
                }
                apiResult.setResult(items);
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Fetches one person's full card at the given level, including contact handles and sharing
     * flags, as a single ConnectionsInfo.
     */
    public final ApiResult getPersonInfo(String rmid, String level) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "rm_person_info");
            jObject.put("action", "request");
            jObject.put("rmid", rmid);
            jObject.put("level", level);
            jObject.put("mobile", UserSession.getInstance().account);
            String temp = sendRequest(buildCredentialUrl("rm_person_info", this.apiVersion), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                // Every field is optional and defaults to "", so any reply with a status yields a
                // ConnectionsInfo.
                ConnectionsInfo conn = new ConnectionsInfo();
                conn.mobile = resJson.has("mobile") ? resJson.getString("mobile") : "";
                conn.image = resJson.has("image") ? resJson.getString("image") : "";
                conn.name = resJson.has("name") ? resJson.getString("name") : "";
                conn.workInfo = resJson.has("workinfo") ? resJson.getString("workinfo") : "";
                conn.isMember = resJson.has("isoncon") ? resJson.getString("isoncon") : "";
                conn.relationship = resJson.has("relationship") ? resJson.getString("relationship") : "";
                conn.dp = resJson.has("dp") ? resJson.getString("dp") : "";
                conn.friends = resJson.has("friends") ? resJson.getString("friends") : "";
                conn.bMobile = resJson.has("bmobile") ? resJson.getString("bmobile") : "";
                conn.email = resJson.has("email") ? resJson.getString("email") : "";
                conn.wechat = resJson.has("wechat") ? resJson.getString("wechat") : "";
                conn.qq = resJson.has("qq") ? resJson.getString("qq") : "";
                conn.sFriend = resJson.has("sfriend") ? resJson.getString("sfriend") : "";
                conn.sMessage = resJson.has("smessage") ? resJson.getString("smessage") : "";
                conn.sDp = resJson.has("sdp") ? resJson.getString("sdp") : "";
                conn.position = resJson.has("position") ? resJson.getString("position") : "";
                conn.shareFlag = resJson.has("shareflag") ? resJson.getString("shareflag") : "";
                apiResult.setResult(conn);
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Reads a person's work and education history into one AccountBackground. Each list is filled
     * independently when present.
     */
    public final ApiResult getPersonBackground(String mobile) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "rm_person_background");
            jObject.put("action", "request");
            jObject.put("mobile", mobile);
            String temp = sendRequest(buildCredentialUrl("rm_person_background", this.apiVersion), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                // Mapping for jobs: jobtitle goes to position and jobdesc to remark. For
                // education: edudesc goes to description and edutime to duration.
                AccountBackground ab = new AccountBackground();
                String rStrJob = "";
                if (resJson.has("joblist")) {
                    rStrJob = resJson.getString("joblist");
                }
                // A missing joblist still lets the education list below be read, unlike
                // getAccountBackground, which needs both.
                if (!TextUtils.isEmpty(rStrJob)) {
                    JSONArray arr = AppUtils.parseJsonArray(rStrJob);
                    if (arr != null && arr.length() > 0) {
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject objRes = arr.getJSONObject(i);
                            JobInfo job = new JobInfo();
                            job.company = objRes.has("company") ? objRes.getString("company") : "";
                            job.time = objRes.has("time") ? objRes.getString("time") : "";
                            job.position = objRes.has("jobtitle") ? objRes.getString("jobtitle") : "";
                            job.remark = objRes.has("jobdesc") ? objRes.getString("jobdesc") : "";
                            ab.jobs.add(job);
                        }
                    }
                }
                String rStrEdu = "";
                if (resJson.has("edulist")) {
                    rStrEdu = resJson.getString("edulist");
                }
                if (!TextUtils.isEmpty(rStrEdu)) {
                    JSONArray arr = AppUtils.parseJsonArray(rStrEdu);
                    if (arr != null && arr.length() > 0) {
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject objRes = arr.getJSONObject(i);
                            EducationInfo educationInfo = new EducationInfo();
                            educationInfo.school = objRes.has("school") ? objRes.getString("school") : "";
                            educationInfo.major = objRes.has("major") ? objRes.getString("major") : "";
                            educationInfo.degree = objRes.has("degree") ? objRes.getString("degree") : "";
                            educationInfo.description = objRes.has("edudesc") ? objRes.getString("edudesc") : "";
                            educationInfo.duration = objRes.has("edutime") ? objRes.getString("edutime") : "";
                            ab.educations.add(educationInfo);
                        }
                    }
                }
                apiResult.setResult(ab);
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Lists a person's friends at a level within circle cid, paged like the other contact lists,
     * and returns ConnectionsInfo items.
     */
    public final ApiResult listPersonFriends(String level, String pagesize, String cid, String cpage, String rmid) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "rm_person_friends_list");
            jObject.put("action", "request");
            jObject.put("level", level);
            jObject.put("mobile", UserSession.getInstance().account);
            jObject.put("cpage", cpage);
            jObject.put("pagesize", pagesize);
            jObject.put("rmid", rmid);
            jObject.put("cid", cid);
            String temp = sendRequest(buildCredentialUrl("rm_person_friends_list", this.apiVersion), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                String rStr = "";
                if (resJson.has("list")) {
                    rStr = resJson.getString("list");
                }
                if (TextUtils.isEmpty(rStr)) {
                    return apiResult;
                }
                JSONArray arr = AppUtils.parseJsonArray(rStr);
                if (arr == null || arr.length() <= 0) {
                    return apiResult;
                }
                ArrayList<ConnectionsInfo> items = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject objRes = arr.getJSONObject(i);
                    ConnectionsInfo conn = new ConnectionsInfo();
                    conn.rmId = objRes.has("rmid") ? objRes.getString("rmid") : "";
                    conn.image = objRes.has("image") ? objRes.getString("image") : "";
                    conn.name = objRes.has("name") ? objRes.getString("name") : "";
                    conn.workInfo = objRes.has("workinfo") ? objRes.getString("workinfo") : "";
                    conn.isMember = objRes.has("isoncon") ? objRes.getString("isoncon") : "";
                    conn.relationship = objRes.has("relationship") ? objRes.getString("relationship") : "";
                    conn.friends = objRes.has("friends") ? objRes.getString("friends") : "";
                    conn.interMobile = objRes.has("intermobile") ? objRes.getString("intermobile") : "";
                    items.add(conn);
                }
                apiResult.setResult(items);
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Files a report on another number with a reason and free text. Returns status and desc.
     */
    public final ApiResult reportPerson(String rmobile, String reason, String other) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "rm_person_report");
            jObject.put("action", "request");
            jObject.put("mobile", UserSession.getInstance().account);
            jObject.put("rmobile", rmobile);
            jObject.put("reason", reason);
            jObject.put("other", other);
            String temp = sendRequest(buildCredentialUrl("rm_person_report", this.apiVersion), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Returns the list of person-type names for a state. The result is always set on a
     * status-bearing reply, possibly as an empty list.
     */
    public final ApiResult getPersonTypes(String state) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "rm_person_type");
            jObject.put("action", "request");
            jObject.put("mobile", UserSession.getInstance().account);
            jObject.put("ptype", state);
            String temp = sendRequest(buildCredentialUrl("rm_person_type", this.apiVersion), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                String rStr;
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                // The list is created before the reply is checked, so an empty or missing "list"
                // still yields an empty result.
                ArrayList<String> items = new ArrayList<>();
                if (resJson.has("list")) {
                    rStr = resJson.getString("list");
                } else {
                    rStr = "";
                }
                if (!TextUtils.isEmpty(rStr)) {
                    JSONArray arr = AppUtils.parseJsonArray(rStr);
                    if (arr != null && arr.length() > 0) {
                        for (int i = 0; i < arr.length(); i++) {
                            String name;
                            JSONObject objRes = arr.getJSONObject(i);
                            // An entry without a name contributes "", keeping positions in the
                            // list aligned with the reply.
                            if (objRes.has("name")) {
                                name = objRes.getString("name");
                            } else {
                                name = "";
                            }
                            items.add(name);
                        }
                    }
                }
                apiResult.setResult(items);
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Reads the current account's privacy settings into an AccountSecret. The URL path names
     * account_secret_show, while the body's type is account_secret_set, so sendRequest keeps only
     * a reply whose type echoes account_secret_set.
     */
    public final ApiResult getAccountSecret() {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "account_secret_set");
            jObject.put("action", "request");
            jObject.put("mobile", UserSession.getInstance().account);
            String temp = sendRequest(buildCredentialUrl("account_secret_show", this.apiVersion), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                AccountSecret as = new AccountSecret();
                as.personalInfo = resJson.has("pinfo") ? resJson.getString("pinfo") : "";
                as.friend = resJson.has("friend") ? resJson.getString("friend") : "";
                as.message = resJson.has("message") ? resJson.getString("message") : "";
                as.dp = resJson.has("dp") ? resJson.getString("dp") : "";
                apiResult.setResult(as);
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Saves privacy settings and returns status and desc. A null argument returns null without
     * sending anything.
     */
    public final ApiResult setAccountSecret(AccountSecret as) {
        ApiResult apiResult = null;
        if (as != null) {
            JSONObject jObject = new JSONObject();
            JSONObject resJson = null;
            apiResult = new ApiResult();
            try {
                jObject.put("version", this.apiVersion);
                jObject.put("id", nextRequestId());
                jObject.put("type", "account_secret_set");
                jObject.put("action", "request");
                jObject.put("mobile", UserSession.getInstance().account);
                jObject.put("action", "request");
                jObject.put("pinfo", as.personalInfo);
                jObject.put("friend", as.friend);
                jObject.put("message", as.message);
                jObject.put("dp", as.dp);
                // A JSONException leaves the result with whatever code it had, possibly none.
                String temp = sendRequest(buildCredentialUrl("account_secret_set", this.apiVersion), jObject.toString(), 30000, true);
                if (AppUtils.isBlank(temp)) {
                    apiResult.code = "1";
                } else {
                    resJson = AppUtils.toJsonObject(temp);
                    if (resJson == null) {
                        apiResult.code = "1";
                    } else if (resJson.isNull("status")) {
                        apiResult.code = "1";
                    } else {
                        apiResult.code = resJson.getString("status");
                        apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                    }
                }
            } catch (JSONException e) {
            }
        }
        return apiResult;
    }

    /**
     * Fetches the invitation template for a video-conference room. Its fields are carried in a
     * DownloadFileInfo: name holds the room id, path the title, url the image and md5 the content.
     */
    public final ApiResult getVideoConferenceInvite(String roomId) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "video_conference_invitetemplet");
            jObject.put("action", "request");
            jObject.put("roomid", roomId);
            jObject.put("appid", MyApplication.getInstance().getPackageName());
            jObject.put("entercode", MyApplication.getInstance().appController.getEnterCode());
            jObject.put("lang", "zh-cn");
            String temp = sendRequest(new StringBuilder(String.valueOf(mainApiUrl)).append("/video_conference_invitetemplet").append("/v").append(this.apiVersion).toString(), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                DownloadFileInfo invite = new DownloadFileInfo();
                invite.name = roomId;
                invite.path = resJson.has("title") ? resJson.getString("title") : "";
                invite.url = resJson.has("image") ? resJson.getString("image") : "";
                invite.md5 = resJson.has("content") ? resJson.getString("content") : "";
                apiResult.setResult(invite);
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Reads the current account's base profile. It builds an AccountBaseInfo from nine fields in
     * the order name, sex, direction, company, jobtitle, workaddress, email, wechat, qq, each ""
     * when absent.
     */
    public final ApiResult getAccountBaseInfo() {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "account_baseinfo_show");
            jObject.put("action", "request");
            jObject.put("mobile", UserSession.getInstance().account);
            String temp = sendRequest(buildCredentialUrl("account_baseinfo_show", this.apiVersion), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                apiResult.setResult(new AccountBaseInfo(resJson.has("name") ? resJson.getString("name") : "", resJson.has("sex") ? resJson.getString("sex") : "", resJson.has("direction") ? resJson.getString("direction") : "", resJson.has("company") ? resJson.getString("company") : "", resJson.has("jobtitle") ? resJson.getString("jobtitle") : "", resJson.has("workaddress") ? resJson.getString("workaddress") : "", resJson.has("email") ? resJson.getString("email") : "", resJson.has("wechat") ? resJson.getString("wechat") : "", resJson.has("qq") ? resJson.getString("qq") : ""));
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Reads the current account's work and education entries and returns both lists through the
     * two-argument setResult.
     */
    public final ApiResult getAccountBackground() {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "account_background_show");
            jObject.put("action", "request");
            jObject.put("mobile", UserSession.getInstance().account);
            String temp = sendRequest(buildCredentialUrl("account_background_show", this.apiVersion), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                String rStrJob = "";
                if (resJson.has("joblist")) {
                    rStrJob = resJson.getString("joblist");
                }
                String rStrEdu = "";
                if (resJson.has("edulist")) {
                    rStrEdu = resJson.getString("edulist");
                }
                // Both lists must be present and non-empty text; if either is missing, the call
                // returns status and desc with no result, even when the other list has entries.
                if (TextUtils.isEmpty(rStrJob) || TextUtils.isEmpty(rStrEdu)) {
                    return apiResult;
                }
                ArrayList<WorkExperience> listWork = new ArrayList<>();
                ArrayList<EduExperience> listEduData = new ArrayList<>();
                JSONArray arr = AppUtils.parseJsonArray(rStrJob);
                JSONArray arrEdu = AppUtils.parseJsonArray(rStrEdu);
                if (arr != null && arr.length() > 0) {
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject objRes = arr.getJSONObject(i);
                        listWork.add(new WorkExperience(objRes.has("jid") ? objRes.getString("jid") : "", objRes.has("jname") ? objRes.getString("jname") : "", objRes.has("jtitle") ? objRes.getString("jtitle") : "", objRes.has("jtime") ? objRes.getString("jtime") : "", objRes.has("jdesc") ? objRes.getString("jdesc") : ""));
                    }
                }
                if (arrEdu != null && arrEdu.length() > 0) {
                    for (int j = 0; j < arrEdu.length(); j++) {
                        JSONObject objResEdu = arrEdu.getJSONObject(j);
                        listEduData.add(new EduExperience(objResEdu.has("eduid") ? objResEdu.getString("eduid") : "", objResEdu.has("ename") ? objResEdu.getString("ename") : "", objResEdu.has("emajor") ? objResEdu.getString("emajor") : "", objResEdu.has("edegree") ? objResEdu.getString("edegree") : "", objResEdu.has("etime") ? objResEdu.getString("etime") : "", objResEdu.has("edesc") ? objResEdu.getString("edesc") : ""));
                    }
                }
                apiResult.setResult(listWork, listEduData);
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Saves the nine base-profile fields from the record and returns status and desc.
     */
    public final ApiResult setAccountBaseInfo(AccountBaseInfo record) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "account_baseinfo_set");
            jObject.put("action", "request");
            jObject.put("mobile", UserSession.getInstance().account);
            jObject.put("name", record.name);
            jObject.put("sex", record.sex);
            jObject.put("direction", record.direction);
            jObject.put("company", record.company);
            jObject.put("jobtitle", record.jobTitle);
            jObject.put("workaddress", record.workAddress);
            jObject.put("email", record.email);
            jObject.put("wechat", record.wechat);
            jObject.put("qq", record.qq);
            String temp = sendRequest(buildCredentialUrl("account_baseinfo_set", this.apiVersion), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Adds a work entry and returns the server-assigned jid as result, or "" when absent.
     */
    public final ApiResult addJob(WorkExperience item) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "account_job_set");
            jObject.put("action", "request");
            jObject.put("mobile", UserSession.getInstance().account);
            jObject.put("cname", item.companyName);
            jObject.put("jobtitle", item.jobTitle);
            jObject.put("time", item.time);
            jObject.put("desc", item.desc);
            String temp = sendRequest(buildCredentialUrl("account_job_set", this.apiVersion), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                apiResult.setResult(resJson.has("jid") ? resJson.getString("jid") : "");
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Updates the work entry identified by item.jobId and returns the echoed jid.
     */
    public final ApiResult updateJob(WorkExperience item) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "account_job_update");
            jObject.put("action", "request");
            jObject.put("mobile", UserSession.getInstance().account);
            jObject.put("jid", item.jobId);
            jObject.put("cname", item.companyName);
            jObject.put("jobtitle", item.jobTitle);
            jObject.put("time", item.time);
            jObject.put("desc", item.desc);
            String temp = sendRequest(buildCredentialUrl("account_job_update", this.apiVersion), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                apiResult.setResult(resJson.has("jid") ? resJson.getString("jid") : "");
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Deletes a work entry by jid; the result echoes jid when the server returns it.
     */
    public final ApiResult deleteJob(String id) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "account_job_delete");
            jObject.put("action", "request");
            jObject.put("jid", id);
            String temp = sendRequest(buildCredentialUrl("account_job_delete", this.apiVersion), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                apiResult.setResult(resJson.has("jid") ? resJson.getString("jid") : "");
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Adds an education entry and returns the server-assigned eid as result.
     */
    public final ApiResult addEdu(EduExperience item) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "account_edu_set");
            jObject.put("action", "request");
            jObject.put("mobile", UserSession.getInstance().account);
            jObject.put("school", item.school);
            jObject.put("major", item.major);
            jObject.put("degree", item.degree);
            jObject.put("time", item.time);
            jObject.put("desc", item.desc);
            String temp = sendRequest(buildCredentialUrl("account_edu_set", this.apiVersion), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                apiResult.setResult(resJson.has("eid") ? resJson.getString("eid") : "");
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Updates the education entry identified by item.eduId and returns the echoed eid.
     */
    public final ApiResult updateEdu(EduExperience item) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "account_edu_update");
            jObject.put("action", "request");
            jObject.put("mobile", UserSession.getInstance().account);
            jObject.put("eid", item.eduId);
            jObject.put("school", item.school);
            jObject.put("major", item.major);
            jObject.put("degree", item.degree);
            jObject.put("time", item.time);
            jObject.put("desc", item.desc);
            String temp = sendRequest(buildCredentialUrl("account_edu_update", this.apiVersion), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                apiResult.setResult(resJson.has("eid") ? resJson.getString("eid") : "");
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Deletes an education entry by eid; the result echoes eid when present.
     */
    public final ApiResult deleteEdu(String id) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "account_edu_delete");
            jObject.put("action", "request");
            jObject.put("eid", id);
            String temp = sendRequest(buildCredentialUrl("account_edu_delete", this.apiVersion), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                apiResult.setResult(resJson.has("eid") ? resJson.getString("eid") : "");
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Sends a frequent-contact change with operation type flag and returns the server's updated
     * frequent list as TopContact items.
     */
    public final ApiResult setFrequentContacts(ArrayList<TopContact> contacts, String flag) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "set_frequent_contact");
            jObject.put("action", "request");
            jObject.put("mobile", UserSession.getInstance().account);
            // Only each contact's phone is sent, as contact_mobile. A null or empty list omits the
            // array entirely.
            if (contacts != null && contacts.size() > 0) {
                JSONArray arr = new JSONArray();
                for (int i = 0; i < contacts.size(); i++) {
                    JSONObject objResCallRecord = new JSONObject();
                    objResCallRecord.put("contact_mobile", contacts.get(i).phone);
                    arr.put(objResCallRecord);
                }
                jObject.put("frequent_contact_list", arr);
            }
            jObject.put("opt_type", flag);
            String temp = sendRequest(buildCredentialUrl("set_frequent_contact", this.apiVersion), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                if (resJson.has("user_mobile")) {
                    resJson.getString("user_mobile");
                }
                String dataString = "";
                if (resJson.has("frequent_contact_list")) {
                    dataString = resJson.getString("frequent_contact_list");
                }
                if (TextUtils.isEmpty(dataString)) {
                    return apiResult;
                }
                // Each returned entry fills all nine TopContact fields, each "" when absent. A
                // non-empty string that parses to a null array yields an empty list as result.
                ArrayList<TopContact> items = new ArrayList<>();
                JSONArray arr = AppUtils.parseJsonArray(dataString);
                if (arr != null && arr.length() > 0) {
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject objRes = arr.getJSONObject(i);
                        TopContact item = new TopContact();
                        item.name = objRes.has("contact_name") ? objRes.getString("contact_name") : "";
                        item.phone = objRes.has("contact_mobile") ? objRes.getString("contact_mobile") : "";
                        item.desc = objRes.has("contact_desc") ? objRes.getString("contact_desc") : "";
                        item.headerImg = objRes.has("header_img") ? objRes.getString("header_img") : "";
                        item.callTimes = objRes.has("call_times") ? objRes.getString("call_times") : "";
                        item.p2pTimes = objRes.has("p2p_times") ? objRes.getString("p2p_times") : "";
                        item.emailTimes = objRes.has("email_times") ? objRes.getString("email_times") : "";
                        item.communicationTimes = objRes.has("communication_times") ? objRes.getString("communication_times") : "";
                        item.updateTime = objRes.has("update_time") ? objRes.getString("update_time") : "";
                        items.add(item);
                    }
                }
                apiResult.setResult(items);
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Reads one page of the current account's frequent contacts and maps them like
     * setFrequentContacts.
     */
    public final ApiResult getFrequentContacts(String pagesize, String cpage) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "get_frequent_contact");
            jObject.put("action", "request");
            jObject.put("mobile", UserSession.getInstance().account);
            jObject.put("pagesize", pagesize);
            // The page number goes out under "pageno", not "cpage" as in the contact list calls.
            jObject.put("pageno", cpage);
            String temp = sendRequest(buildCredentialUrl("get_frequent_contact", this.apiVersion), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                if (resJson.has("user_mobile")) {
                    resJson.getString("user_mobile");
                }
                String dataString = "";
                if (resJson.has("frequent_contact_list")) {
                    dataString = resJson.getString("frequent_contact_list");
                }
                if (TextUtils.isEmpty(dataString)) {
                    return apiResult;
                }
                ArrayList<TopContact> items = new ArrayList<>();
                JSONArray arr = AppUtils.parseJsonArray(dataString);
                if (arr != null && arr.length() > 0) {
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject objRes = arr.getJSONObject(i);
                        TopContact item = new TopContact();
                        item.name = objRes.has("contact_name") ? objRes.getString("contact_name") : "";
                        item.phone = objRes.has("contact_mobile") ? objRes.getString("contact_mobile") : "";
                        item.desc = objRes.has("contact_desc") ? objRes.getString("contact_desc") : "";
                        item.headerImg = objRes.has("header_img") ? objRes.getString("header_img") : "";
                        item.callTimes = objRes.has("call_times") ? objRes.getString("call_times") : "";
                        item.p2pTimes = objRes.has("p2p_times") ? objRes.getString("p2p_times") : "";
                        item.emailTimes = objRes.has("email_times") ? objRes.getString("email_times") : "";
                        item.communicationTimes = objRes.has("communication_times") ? objRes.getString("communication_times") : "";
                        item.updateTime = objRes.has("update_time") ? objRes.getString("update_time") : "";
                        items.add(item);
                    }
                }
                apiResult.setResult(items);
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Checks whether one number is a frequent contact; the result is the reply's
     * is_frequent_contact string, or "".
     */
    public final ApiResult checkFrequentContact(String frequent_mobile) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "check_frequent_contact");
            jObject.put("action", "request");
            jObject.put("mobile", UserSession.getInstance().account);
            jObject.put("frequent_mobile", frequent_mobile);
            String temp = sendRequest(buildCredentialUrl("check_frequent_contact", this.apiVersion), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                apiResult.setResult(resJson.has("is_frequent_contact") ? resJson.getString("is_frequent_contact") : "");
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Searches enterprises by follow state, industry, region, name and the user's location, paged
     * by pagesize and pageno. Returns BusiItem entries from enter_list.
     */
    public final ApiResult getCompanyAll(String is_attention, String industry, String region, String enterName, String user_location_type, String user_location_latitude, String user_location_longitude, String pagesize, String pageno) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "get_company_all");
            jObject.put("action", "request");
            jObject.put("mobile", UserSession.getInstance().account);
            jObject.put("is_attention", is_attention);
            jObject.put("industry", industry);
            jObject.put("region", region);
            jObject.put("enter_name", enterName);
            jObject.put("user_location_type", user_location_type);
            jObject.put("user_location_latitude", user_location_latitude);
            jObject.put("user_location_longitude", user_location_longitude);
            jObject.put("pagesize", pagesize);
            jObject.put("pageno", pageno);
            String temp = sendRequest(buildCredentialUrl("get_company_all", this.apiVersion), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                String dataString = "";
                if (resJson.has("enter_list")) {
                    dataString = resJson.getString("enter_list");
                }
                if (TextUtils.isEmpty(dataString)) {
                    return apiResult;
                }
                // Each BusiItem gets ten fields, each "" when absent, including the distance the
                // server computed from the sent location.
                ArrayList<BusiItem> items = new ArrayList<>();
                JSONArray arr = AppUtils.parseJsonArray(dataString);
                if (arr != null && arr.length() > 0) {
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject objRes = arr.getJSONObject(i);
                        BusiItem item = new BusiItem();
                        item.enterCode = objRes.has("enter_code") ? objRes.getString("enter_code") : "";
                        item.logoUrl = objRes.has("enter_logo") ? objRes.getString("enter_logo") : "";
                        item.name = objRes.has("enter_name") ? objRes.getString("enter_name") : "";
                        item.rating = objRes.has("enter_score") ? objRes.getString("enter_score") : "";
                        item.description = objRes.has("enter_description") ? objRes.getString("enter_description") : "";
                        item.locationType = objRes.has("enter_location_type") ? objRes.getString("enter_location_type") : "";
                        item.longitude = objRes.has("enter_location_longitude") ? objRes.getString("enter_location_longitude") : "";
                        item.latitude = objRes.has("enter_location_latitude") ? objRes.getString("enter_location_latitude") : "";
                        item.distance = objRes.has("enter_location_distance") ? objRes.getString("enter_location_distance") : "";
                        item.followStatus = objRes.has("is_attention") ? objRes.getString("is_attention") : "";
                        items.add(item);
                    }
                }
                apiResult.setResult(items);
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Fetches the menu of one enterprise and returns a BusiItem whose menuList is filled by
     * MenuButton.parseMenu.
     */
    public final ApiResult getCompanyMenus(String quanpinOrGanyCode) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "get_company_menus");
            jObject.put("action", "request");
            jObject.put("mobile", UserSession.getInstance().account);
            jObject.put("enter_code", quanpinOrGanyCode);
            // The platform string matches the one in getAppList, so the server sees the same app
            // version for both calls.
            jObject.put("platform", "android@" + getVersionName());
            String temp = sendRequest(buildCredentialUrl("get_company_menus", this.apiVersion), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                BusiItem item = new BusiItem();
                item.enterCode = resJson.has("enter_code") ? resJson.getString("enter_code") : "";
                // The result is attached only when "button" exists. A reply without menus returns
                // status and desc with no item.
                if (resJson != null && resJson.has("button")) {
                    item.menuList.addAll(MenuButton.parseMenu(resJson.getString("button")));
                    apiResult.setResult(item);
                }
                return apiResult;
            }
        } catch (Exception e) {
            // This method catches every Exception rather than only JSONException, so a failure
            // inside MenuButton.parseMenu is logged and the partial result returned.
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
            return apiResult;
        }
    }

    /**
     * Fetches one enterprise's detail page relative to the user's location. It returns a BusiItem
     * with its advertisement gallery attached when present.
     */
    public final ApiResult getCompanyDetail(String quanpinOrGanyCode, String user_location_type, String user_location_latitude, String user_location_longitude) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "get_company_detail");
            jObject.put("action", "request");
            jObject.put("mobile", UserSession.getInstance().account);
            jObject.put("enter_code", quanpinOrGanyCode);
            jObject.put("user_location_type", user_location_type);
            jObject.put("user_location_latitude", user_location_latitude);
            jObject.put("user_location_longitude", user_location_longitude);
            String temp = sendRequest(buildCredentialUrl("get_company_detail", this.apiVersion), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                String dataString = "";
                if (resJson.has("enter_detail")) {
                    dataString = resJson.getString("enter_detail");
                }
                if (TextUtils.isEmpty(dataString)) {
                    return apiResult;
                }
                // enter_detail is read as a string and parsed again into its own object.
                JSONObject objRes = AppUtils.toJsonObject(dataString);
                BusiItem item = new BusiItem();
                item.enterCode = objRes.has("enter_code") ? objRes.getString("enter_code") : "";
                item.logoUrl = objRes.has("enter_logo") ? objRes.getString("enter_logo") : "";
                item.name = objRes.has("enter_name") ? objRes.getString("enter_name") : "";
                // Key-to-field mapping: enter_simple_name goes to simpleDesc and
                // enter_backgroud_img to adImageUrl.
                item.simpleDesc = objRes.has("enter_simple_name") ? objRes.getString("enter_simple_name") : "";
                item.rating = objRes.has("enter_score") ? objRes.getString("enter_score") : "";
                item.adImageUrl = objRes.has("enter_backgroud_img") ? objRes.getString("enter_backgroud_img") : "";
                item.address = objRes.has("enter_address") ? objRes.getString("enter_address") : "";
                item.phone = objRes.has("enter_phone") ? objRes.getString("enter_phone") : "";
                item.shareUrl = objRes.has("share_url") ? objRes.getString("share_url") : "";
                item.locationType = objRes.has("enter_location_type") ? objRes.getString("enter_location_type") : "";
                item.longitude = objRes.has("enter_location_longitude") ? objRes.getString("enter_location_longitude") : "";
                item.latitude = objRes.has("enter_location_latitude") ? objRes.getString("enter_location_latitude") : "";
                item.distance = objRes.has("enter_location_distance") ? objRes.getString("enter_location_distance") : "";
                item.description = objRes.has("enter_description") ? objRes.getString("enter_description") : "";
                item.scoreCount = objRes.has("enter_score_count") ? objRes.getString("enter_score_count") : "";
                item.followStatus = objRes.has("is_attention") ? objRes.getString("is_attention") : "";
                String dataStringGallery = "";
                if (objRes.has("enter_advertise_imglist")) {
                    dataStringGallery = objRes.getString("enter_advertise_imglist");
                }
                // The gallery is attached only when it parses to a non-empty array; otherwise
                // adList keeps the BusiItem's own value.
                if (!TextUtils.isEmpty(dataStringGallery)) {
                    ArrayList<DomainPhoto> photos = new ArrayList<>();
                    JSONArray arrGallery = AppUtils.parseJsonArray(dataStringGallery);
                    if (arrGallery != null && arrGallery.length() > 0) {
                        for (int i = 0; i < arrGallery.length(); i++) {
                            JSONObject objs = arrGallery.getJSONObject(i);
                            DomainPhoto photo = new DomainPhoto();
                            photo.photoId = objs.has("advertise_imgid") ? objs.getString("advertise_imgid") : "";
                            photo.url = objs.has("advertise_imgurl") ? objs.getString("advertise_imgurl") : "";
                            photos.add(photo);
                        }
                        item.adList = photos;
                    }
                }
                apiResult.setResult(item);
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Posts a review with a numeric score and anonymity flag. Returns status and desc, and code
     * "1" on a JSONException.
     */
    public final ApiResult addCompanyDiscuss(String quanpinOrGanyCode, int score, String title, String content, int isanonymous) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "add_company_discuss");
            jObject.put("action", "request");
            jObject.put("enter_code", quanpinOrGanyCode);
            // score and isanonymous are sent as JSON numbers.
            jObject.put("score", score);
            jObject.put("mobile", UserSession.getInstance().account);
            jObject.put("title", title);
            jObject.put("content", content);
            jObject.put("isanonymous", isanonymous);
            String temp = sendRequest(buildCredentialUrl("add_company_discuss", this.apiVersion), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                return apiResult;
            }
        } catch (JSONException e) {
            apiResult.code = "1";
            return apiResult;
        }
    }

    /**
     * Reads one page of reviews for an enterprise. Returns a CommentList with the caller's review
     * state and score, and the items when "company_discuss" is non-empty.
     */
    public final ApiResult getCompanyDiscuss(String quanpinOrGanyCode, String pagesize, String pageno) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "get_company_discuss");
            jObject.put("action", "request");
            jObject.put("enter_code", quanpinOrGanyCode);
            jObject.put("mobile", UserSession.getInstance().account);
            jObject.put("pagesize", pagesize);
            jObject.put("pageno", pageno);
            String temp = sendRequest(buildCredentialUrl("get_company_discuss", this.apiVersion), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                String code = "";
                if (resJson.has("enter_code")) {
                    code = resJson.getString("enter_code");
                }
                String isDiscuss = "";
                if (resJson.has("is_discussed")) {
                    isDiscuss = resJson.getString("is_discussed");
                }
                String score = "";
                if (resJson.has("discuss_score")) {
                    score = resJson.getString("discuss_score");
                }
                CommentList comList = new CommentList();
                comList.enterCode = code;
                comList.isDiscussed = isDiscuss;
                comList.score = score;
                // company_discuss must be a real JSON array; unlike other lists here it is not
                // re-parsed from a string.
                JSONArray codes = null;
                if (resJson.has("company_discuss")) {
                    codes = resJson.getJSONArray("company_discuss");
                }
                if (codes != null && codes.length() > 0) {
                    ArrayList<CommentInfo> al = new ArrayList<>();
                    for (int i = 0; i < codes.length(); i++) {
                        JSONObject objRes = codes.getJSONObject(i);
                        CommentInfo com = new CommentInfo();
                        com.id = objRes.has("id") ? objRes.getString("id") : "";
                        com.account = objRes.has("mobile") ? objRes.getString("mobile") : "";
                        com.name = objRes.has("user_name") ? objRes.getString("user_name") : "";
                        com.title = objRes.has("title") ? objRes.getString("title") : "";
                        com.content = objRes.has("content") ? objRes.getString("content") : "";
                        com.rating = objRes.has("score") ? objRes.getString("score") : "";
                        com.time = objRes.has("create_date") ? objRes.getString("create_date") : "";
                        com.states = objRes.has("states") ? objRes.getString("states") : "";
                        // Every review field defaults to "" except anonymous, which defaults to
                        // "0".
                        com.anonymous = objRes.has("isanonymous") ? objRes.getString("isanonymous") : "0";
                        al.add(com);
                    }
                    comList.items = al;
                }
                apiResult.setResult(comList);
                return apiResult;
            }
        } catch (JSONException e) {
            apiResult.code = "1";
            return apiResult;
        }
    }

    /**
     * Follows or unfollows an enterprise according to opt_type and returns status and desc.
     */
    public final ApiResult setAttentionCompany(String quanpinOrGanyCode, String opt_type) {
        JSONObject jObject = new JSONObject();
        JSONObject resJson = null;
        ApiResult apiResult = new ApiResult();
        try {
            jObject.put("version", this.apiVersion);
            jObject.put("id", nextRequestId());
            jObject.put("type", "set_attention_company");
            jObject.put("action", "request");
            jObject.put("mobile", UserSession.getInstance().account);
            jObject.put("opt_type", opt_type);
            jObject.put("enter_code", quanpinOrGanyCode);
            String temp = sendRequest(buildCredentialUrl("set_attention_company", this.apiVersion), jObject.toString(), 30000, true);
            if (AppUtils.isBlank(temp)) {
                apiResult.code = "1";
                return apiResult;
            }
            resJson = AppUtils.toJsonObject(temp);
            if (resJson == null) {
                apiResult.code = "1";
                return apiResult;
            } else if (resJson.isNull("status")) {
                apiResult.code = "1";
                return apiResult;
            } else {
                apiResult.code = resJson.getString("status");
                apiResult.message = resJson.has("desc") ? resJson.getString("desc") : "";
                return apiResult;
            }
        } catch (JSONException e) {
            return apiResult;
        }
    }

    /**
     * Builds the credential-service URL as base, operation name, "v" plus version, and the access
     * token query. For suffix "rm_person_info" and version "1.0" the path ends
     * ".../rm_person_info/v1.0?access_token=...". The result is logged before being returned.
     */
    private static String buildCredentialUrl(String suffix, String version) {
        String token = "access_token=YOUR_ACCESS_TOKEN";
        StringBuilder urlBuilder = new StringBuilder("https://api.credentials.example/service/app_credential").append("/");
        urlBuilder.append(suffix).append("/");
        urlBuilder.append("v").append(version).append("?").append(token);
        String httpUrl = urlBuilder.toString();
        Log.d("com.ralreno.cqyd", new StringBuilder(String.valueOf(suffix)).append(" address =====").append(httpUrl).toString());
        return httpUrl;
    }

    /**
     * Fetches the location rule for this device. A reply code of "1" is success in this service,
     * and only then is the first rule parsed into a LocationRule that replaces the raw string
     * result.
     */
    public final ApiResult getLocationRule() {
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("imei", AppUtils2.getDeviceId(this.context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // postLocationRequest returns the raw reply text as result, so it must be parsed again
        // here.
        ApiResult rs = postLocationRequest("http://203.0.113.10:10047/dataInterface/httpServer?action=locationRuleGetByImei", jObject.toString());
        if (rs != null && "1".equals(rs.code)) {
            try {
                // The rule list sits at response.locationRuleGetByImei. Only element 0 is used;
                // any parse failure leaves the raw string as the result.
                JSONArray locationRuleGetByImeis = new JSONObject((String) rs.getResult()).getJSONObject("response").getJSONArray("locationRuleGetByImei");
                if (locationRuleGetByImeis != null && locationRuleGetByImeis.length() > 0) {
                    LocationRule locationRule = new LocationRule();
                    locationRule.parseFromJsonStr(locationRuleGetByImeis.getJSONObject(0).toString());
                    rs.setResult(locationRule);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return rs;
    }

    /**
     * Uploads one location sample as {"imei":...,"mapType":"2","infoList":{"info":[{...}]}} and
     * returns postLocationRequest's ApiResult.
     */
    public final ApiResult uploadLocation(LocationInfo locationInfo) {
        JSONArray infos = new JSONArray();
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("imei", AppUtils2.getDeviceId(this.context));
            // mapType is fixed at "2" for every upload from this method.
            jObject.put("mapType", "2");
            JSONObject info = new JSONObject();
            info.put("longitude", locationInfo.getLongitude());
            info.put("latitude", locationInfo.getLatitude());
            info.put("type", locationInfo.getType());
            info.put("submitTime", locationInfo.getSubmitTime());
            info.put("mobileStatus", locationInfo.getMobileStatus());
            info.put("status", locationInfo.getLocationStatus());
            info.put("errorDesc", locationInfo.getLocationStatusErrorDesc());
            info.put("mobileVersion", locationInfo.getAppVersion());
            info.put("mobileStartTime", locationInfo.getAppStartupTime());
            infos.put(info);
            JSONObject infoList = new JSONObject();
            infoList.put("info", infos);
            jObject.put("infoList", infoList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postLocationRequest("http://203.0.113.10:10047/dataInterface/httpServer?action=locationInfo", jObject.toString());
    }

    /**
     * Checks which enterprise a SIM belongs to, sending the device id, simid and a fixed
     * phoneSystem value "1".
     */
    public final ApiResult checkSimCorp(String simid) {
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("imei", AppUtils2.getDeviceId(this.context));
            jObject.put("simid", simid);
            jObject.put("phoneSystem", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postLocationRequest("http://203.0.113.10:10047/dataInterface/httpServer?action=checkSimidCorpno", jObject.toString());
    }

    /**
     * Reads registration status for this device and SIM; a null simid is sent as "".
     */
    public final ApiResult getMobileRegStatus(String simid) {
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("imei", AppUtils2.getDeviceId(this.context));
            jObject.put("simid", AppUtils.nullToEmpty(simid));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postLocationRequest("http://203.0.113.10:10047/dataInterface/httpServer?action=getMobileRegStatus", jObject.toString());
    }

    /**
     * Shared transport for the location service. It encodes the JSON body, posts it, logs the
     * exchange, and reads code and msg from the reply's "response" object. Code "2" marks
     * transport or format failures, with the network-timeout text as message in most of those
     * cases.
     */
    private ApiResult postLocationRequest(String url, String requestParam) {
        // The host in the URL is replaced by the oncon.location.host system property when set.
        // Without it the default is the same host, so the URL is unchanged.
        url = url.replace("203.0.113.10", System.getProperty("oncon.location.host", "203.0.113.10"));
        ApiResult apiResult = new ApiResult();
        String query = "";
        try {
            // The body is URL-encoded as GBK and then wrapped as
            // requestJson={"request":<encoded>}. The wrapper braces and quotes themselves are not
            // encoded.
            query = URLEncoder.encode(requestParam, "GBK");
            query = "requestJson={\"request\":" + query + "}";
        } catch (UnsupportedEncodingException e) {
            // If GBK were unsupported, code becomes "2" but the method still continues and posts
            // an empty query.
            apiResult.code = "2";
            apiResult.message = "";
        }
        int chunkCount;
        // The unencoded body is logged in 1000-character slices, so log output stays readable
        // rather than percent-encoded.
        if (requestParam.length() % 1000 == 0) {
            chunkCount = requestParam.length() / 1000;
        } else {
            chunkCount = (requestParam.length() / 1000) + 1;
        }
        for (int j = 0; j < chunkCount; j++) {
            int start = j * 1000;
            int end = (j + 1) * 1000;
            if (end > requestParam.length()) {
                end = requestParam.length();
            }
            Log.d("com.ralreno.cqyd", new StringBuilder("reqSrc:").append(chunkCount).append(":").append(j).append(":").append(requestParam.substring(start, end)).toString());
        }
        if (query.length() % 1000 == 0) {
            query.length();
        } else {
            query.length();
        }
        Log.d("com.ralreno.cqyd", new StringBuilder("url:").append(url).toString());
        String responseStr;
        try {
            // The body bytes are GBK, matching the encoding used for the URL-encoding above; the
            // content type passed is empty.
            responseStr = HttpPoster.post(url, query.getBytes("GBK"), 30000, "");
        } catch (IllegalArgumentException e2) {
            // An IllegalArgumentException from the post is reported as a network timeout without
            // calling StatsReporter.
            apiResult.code = "2";
            apiResult.message = this.context.getString(com.ralreno.cqyd.R.string.networktimeout);
            return apiResult;
        } catch (Exception e3) {
            // Other exceptions are sent to StatsReporter before returning code "2" with the
            // timeout message.
            StatsReporter.reportError(this.context, e3);
            apiResult.code = "2";
            apiResult.message = this.context.getString(com.ralreno.cqyd.R.string.networktimeout);
            return apiResult;
        }
        // A null reply becomes "", so the slicing below works and the blank branch handles it.
        if (responseStr == null) {
            responseStr = AppUtils.nullToEmpty(responseStr);
        }
        // The reply is sliced for the log by the same round-up rule; an empty reply gives no log
        // lines.
        chunkCount = responseStr.length() % 1000 == 0 ? responseStr.length() / 1000 : (responseStr.length() / 1000) + 1;
        for (int i = 0; i < chunkCount; i++) {
            int start = i * 1000;
            int end = (i + 1) * 1000;
            if (end > responseStr.length()) {
                end = responseStr.length();
            }
            Log.d("com.ralreno.cqyd", new StringBuilder("res:").append(chunkCount).append(":").append(i).append(":").append(responseStr.substring(start, end)).toString());
        }
        if (AppUtils.isBlank(responseStr)) {
            apiResult.code = "2";
            // A blank reply keeps any earlier message and turns a null message into "".
            apiResult.message = AppUtils.isBlank(apiResult.message) ? "" : apiResult.message;
        } else {
            try {
                JSONObject jresponse = new JSONObject(responseStr);
                // A reply without a top-level "response" object is treated like a timeout, code
                // "2".
                if (jresponse.has("response")) {
                    JSONObject response = jresponse.getJSONObject("response");
                    // Missing code or msg inside "response" become "", which callers such as
                    // getLocationRule treat as not successful.
                    apiResult.code = response.has("code") ? response.getString("code") : "";
                    apiResult.message = response.has("msg") ? response.getString("msg") : "";
                    // The whole raw reply is kept as result so each caller can read its own part
                    // of the response object.
                    apiResult.setResult(responseStr);
                } else {
                    apiResult.code = "2";
                    apiResult.message = this.context.getString(com.ralreno.cqyd.R.string.networktimeout);
                }
            } catch (Exception e4) {
                Log.e("com.ralreno.cqyd", e4.getMessage(), e4);
                apiResult.code = "2";
                apiResult.message = this.context.getString(com.ralreno.cqyd.R.string.networktimeout);
                StatsReporter.reportError(this.context, e4);
            }
        }
        return apiResult;
    }
}
