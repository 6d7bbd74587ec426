/*
 * Calls a public-account service: each method builds a request with newRequest,
 * newRequestWithOperator or newRequestWithUser, posts it to base_url plus "<type>/v<version>", and
 * turns the reply into an ApiResult with parseResult. Several query methods then read the
 * JSONObject held in that result and replace it with a PublicAccount or a list of them, using an
 * empty string for any missing field. Every method catches any Exception, logs it, and returns the
 * ApiResult it holds at that moment: the empty one created first, or the parsed one if the failure
 * came after parsing. Requests that need the current user name read it from UserSession.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PublicAccountApi extends BaseApi {
    /**
     * Ends in a slash, so each method appends "<type>/v<version>" without a leading slash;
     * reportIllegal posts to base_url + "illegal_report/v1.0".
     */
    private static String base_url = "http://pubaccount.example/mti-bin/";
    private String version = "1.0";

    public PublicAccountApi(Context context) {
        super(context);
    }

    /**
     * Lists public accounts: the pubaccountinfo array in the parsed reply becomes an ArrayList of
     * PublicAccount with id and name set.
     */
    public final ApiResult getPublicAccounts() {
        ApiResult apiResult = new ApiResult();
        // Starts empty, so a failure before parseResult returns an ApiResult whose code, message
        // and result are all null.
        try {
            String body = newRequest(version, "public_account_get").toString();
            // From here on apiResult is the parsed reply, so an exception while reading items
            // returns it still holding whatever parseResult stored.
            apiResult = parseResult(postRequest(base_url + "public_account_get" + "/v" + version, body));
            JSONObject json = (JSONObject) apiResult.getResult();
            // isNull is true both for a missing key and for a JSON null, so either case returns
            // early without building a list.
            if (json == null || json.isNull("pubaccountinfo")) {
                apiResult.setResult(null);
                return apiResult;
            }
            JSONArray jSONArray = json.getJSONArray("pubaccountinfo");
            ArrayList arrayList = new ArrayList();
            // An empty array skips the loop and still sets an empty list as the result, whereas
            // the early return above builds no list.
            if (jSONArray.length() > 0) {
                for (int i = 0; i < jSONArray.length(); i++) {
                    PublicAccount publicAccount = new PublicAccount();
                    JSONObject item = jSONArray.getJSONObject(i);
                    // Missing keys give empty strings, so every PublicAccount built here has a
                    // non-null id and name.
                    publicAccount.id = item.has("pubaccountid") ? item.getString("pubaccountid") : "";
                    publicAccount.name = item.has("pubaccountname") ? item.getString("pubaccountname") : "";
                    arrayList.add(publicAccount);
                }
            }
            // setResult with one argument stores the list itself, and getResult returns it ahead
            // of any multi-value result.
            apiResult.setResult(arrayList);
            return apiResult;
        } catch (Exception e) {
            Log.e("com.example.client", e.getMessage(), e);
            return apiResult;
        }
    }

    /**
     * Reads the menu of one account: the reply's button value is passed as a string to
     * MenuButton.parseMenu, and the parsed entries fill the menu of a new PublicAccount that
     * carries only the requested id.
     */
    public final ApiResult getPublicAccountMenu(String publicAccountId) {
        ApiResult apiResult = new ApiResult();
        try {
            JSONObject newRequest = newRequest(version, "public_account_menuquery");
            newRequest.put("pubaccountid", publicAccountId);
            String body = newRequest.toString();
            apiResult = parseResult(postRequest(base_url + "public_account_menuquery" + "/v" + version, body));
            JSONObject json = (JSONObject) apiResult.getResult();
            // A reply without a button key returns early, so no PublicAccount is built.
            if (json == null || !json.has("button")) {
                apiResult.setResult(null);
                return apiResult;
            }
            PublicAccount publicAccount = new PublicAccount();
            publicAccount.id = publicAccountId;
            publicAccount.menu.addAll(MenuButton.parseMenu(json.getString("button")));
            apiResult.setResult(publicAccount);
            return apiResult;
        } catch (Exception e) {
            Log.e("com.example.client", e.getMessage(), e);
            return apiResult;
        }
    }

    /**
     * Posts op and pubaccountid for a subscription change. Unlike the query methods, it builds
     * nothing from the reply and returns the parsed ApiResult.
     */
    public final ApiResult subscribe(String op, String pubAccountId) {
        ApiResult apiResult = new ApiResult();
        try {
            JSONObject newRequest = newRequest(version, "public_account_subscrible");
            newRequest.put("op", op);
            newRequest.put("pubaccountid", pubAccountId);
            String body = newRequest.toString();
            ApiResult parseResult = parseResult(postRequest(base_url + "public_account_subscrible" + "/v" + version, body));
            parseResult.setResult(null);
            return parseResult;
        } catch (Exception e) {
            Log.e("com.example.client", e.getMessage(), e);
            return apiResult;
        }
    }

    /**
     * Sends open_type for the account's geo setting and, like subscribe, returns the parsed
     * ApiResult without building an object from it.
     */
    public final ApiResult setGeoOpen(String pubAccountId, String openType) {
        ApiResult apiResult = new ApiResult();
        try {
            JSONObject newRequest = newRequest(version, "public_account_geo_set");
            newRequest.put("pubaccountid", pubAccountId);
            newRequest.put("open_type", openType);
            String body = newRequest.toString();
            ApiResult parseResult = parseResult(postRequest(base_url + "public_account_geo_set" + "/v" + version, body));
            parseResult.setResult(null);
            return parseResult;
        } catch (Exception e) {
            Log.e("com.example.client", e.getMessage(), e);
            return apiResult;
        }
    }

    /**
     * Reads model, auto_reply_status and menu_status into a PublicAccount, with missing keys
     * becoming empty strings. This request starts from newRequestWithOperator rather than
     * newRequest.
     */
    public final ApiResult getModel(String pubAccountId) {
        ApiResult apiResult = new ApiResult();
        try {
            JSONObject newRequestWithOperator = newRequestWithOperator(version, "public_account_model_query");
            newRequestWithOperator.put("pubaccountid", pubAccountId);
            String body = newRequestWithOperator.toString();
            apiResult = parseResult(postRequest(base_url + "public_account_model_query" + "/v" + version, body));
            // There is no null check: a null result makes json.has throw NullPointerException, and
            // the catch logs it and returns the parsed ApiResult unchanged.
            JSONObject json = (JSONObject) apiResult.getResult();
            PublicAccount publicAccount = new PublicAccount();
            publicAccount.id = pubAccountId;
            publicAccount.model = json.has("model") ? json.getString("model") : "";
            publicAccount.autoReplyStatus = json.has("auto_reply_status") ? json.getString("auto_reply_status") : "";
            publicAccount.menuStatus = json.has("menu_status") ? json.getString("menu_status") : "";
            apiResult.setResult(publicAccount);
            return apiResult;
        } catch (Exception e) {
            Log.e("com.example.client", e.getMessage(), e);
            return apiResult;
        }
    }

    /**
     * Pages through accounts for an industry code; the page number and page size are sent as
     * strings, and the parsed ApiResult is returned without further reading.
     */
    public final ApiResult queryIndustry(String industryCode, String pageNo, String pageSize, String lang) {
        ApiResult apiResult = new ApiResult();
        try {
            JSONObject newRequestWithUser = newRequestWithUser(version, "public_account_industryquery");
            // The user name is read from the UserSession singleton on each call and put under
            // username.
            newRequestWithUser.put("username", UserSession.getInstance().username);
            newRequestWithUser.put("industry_code", industryCode);
            newRequestWithUser.put("page_no", pageNo);
            newRequestWithUser.put("page_size", pageSize);
            newRequestWithUser.put("lang", lang);
            String body = newRequestWithUser.toString();
            return parseResult(postRequest(base_url + "public_account_industryquery" + "/v" + version, body));
        } catch (Exception e) {
            Log.e("com.example.client", e.getMessage(), e);
            return apiResult;
        }
    }

    /**
     * Keyword search that returns a list of PublicAccount with id, name, image, desc, isAuth and
     * isAttend. An empty data array gives an empty list; a missing or null one returns early.
     */
    public final ApiResult searchPublicAccounts(String keyword, String pageNo, String pageSize, String lang) {
        ApiResult apiResult = new ApiResult();
        try {
            JSONObject newRequestWithUser = newRequestWithUser(version, "public_account_keyquery");
            newRequestWithUser.put("username", UserSession.getInstance().username);
            newRequestWithUser.put("keyword", keyword);
            newRequestWithUser.put("page_no", pageNo);
            newRequestWithUser.put("page_size", pageSize);
            newRequestWithUser.put("lang", lang);
            String body = newRequestWithUser.toString();
            apiResult = parseResult(postRequest(base_url + "public_account_keyquery" + "/v" + version, body));
            JSONObject json = (JSONObject) apiResult.getResult();
            if (json == null || json.isNull("data")) {
                apiResult.setResult(null);
                return apiResult;
            }
            JSONArray jSONArray = json.getJSONArray("data");
            ArrayList arrayList = new ArrayList();
            if (jSONArray.length() > 0) {
                for (int i = 0; i < jSONArray.length(); i++) {
                    PublicAccount publicAccount = new PublicAccount();
                    JSONObject item = jSONArray.getJSONObject(i);
                    // The keys here use underscores, such as pubaccount_id, unlike pubaccountid in
                    // getPublicAccounts, so each loop must use its own endpoint's names.
                    publicAccount.id = item.has("pubaccount_id") ? item.getString("pubaccount_id") : "";
                    publicAccount.name = item.has("pubaccount_name") ? item.getString("pubaccount_name") : "";
                    publicAccount.image = item.has("pubaccount_image") ? item.getString("pubaccount_image") : "";
                    publicAccount.desc = item.has("pubaccount_desc") ? item.getString("pubaccount_desc") : "";
                    publicAccount.isAuth = item.has("is_auth") ? item.getString("is_auth") : "";
                    publicAccount.isAttend = item.has("is_attend") ? item.getString("is_attend") : "";
                    arrayList.add(publicAccount);
                }
            }
            apiResult.setResult(arrayList);
            return apiResult;
        } catch (Exception e) {
            Log.e("com.example.client", e.getMessage(), e);
            return apiResult;
        }
    }

    /**
     * Loads one account's details into a PublicAccount and also sets isReceive. Like getModel it
     * does not check the result for null, so a missing result ends in the catch and the parsed
     * ApiResult is returned.
     */
    public final ApiResult getPublicAccountDetail(String id) {
        ApiResult apiResult = new ApiResult();
        try {
            JSONObject newRequestWithUser = newRequestWithUser(version, "public_account_getdetail");
            newRequestWithUser.put("username", UserSession.getInstance().username);
            newRequestWithUser.put("pubaccount_id", id);
            String body = newRequestWithUser.toString();
            apiResult = parseResult(postRequest(base_url + "public_account_getdetail" + "/v" + version, body));
            JSONObject json = (JSONObject) apiResult.getResult();
            PublicAccount publicAccount = new PublicAccount();
            publicAccount.id = json.has("pubaccount_id") ? json.getString("pubaccount_id") : "";
            publicAccount.name = json.has("pubaccount_name") ? json.getString("pubaccount_name") : "";
            publicAccount.image = json.has("pubaccount_image") ? json.getString("pubaccount_image") : "";
            publicAccount.desc = json.has("pubaccount_desc") ? json.getString("pubaccount_desc") : "";
            publicAccount.isAuth = json.has("is_auth") ? json.getString("is_auth") : "";
            publicAccount.isAttend = json.has("is_attend") ? json.getString("is_attend") : "";
            publicAccount.isReceive = json.has("is_receive") ? json.getString("is_receive") : "";
            apiResult.setResult(publicAccount);
            return apiResult;
        } catch (Exception e) {
            Log.e("com.example.client", e.getMessage(), e);
            return apiResult;
        }
    }

    /**
     * Sends operation as opt_type for the account along with the user name, and returns the parsed
     * ApiResult as is.
     */
    public final ApiResult setPushMessage(String pubAccountId, String operation) {
        ApiResult apiResult = new ApiResult();
        try {
            JSONObject newRequestWithUser = newRequestWithUser(version, "receive_push_message_set");
            newRequestWithUser.put("username", UserSession.getInstance().username);
            newRequestWithUser.put("pubaccount_id", pubAccountId);
            newRequestWithUser.put("opt_type", operation);
            String body = newRequestWithUser.toString();
            return parseResult(postRequest(base_url + "receive_push_message_set" + "/v" + version, body));
        } catch (Exception e) {
            Log.e("com.example.client", e.getMessage(), e);
            return apiResult;
        }
    }

    /**
     * Reports content by id and type. The reporting user comes from UserSession, and report_reason
     * is always sent as an empty string.
     */
    public final ApiResult reportIllegal(String reportId, String contentType) {
        ApiResult apiResult = new ApiResult();
        try {
            JSONObject newRequestWithUser = newRequestWithUser(version, "illegal_report");
            newRequestWithUser.put("report_username", UserSession.getInstance().username);
            newRequestWithUser.put("report_id", reportId);
            newRequestWithUser.put("report_reason", "");
            newRequestWithUser.put("content_type", contentType);
            String body = newRequestWithUser.toString();
            return parseResult(postRequest(base_url + "illegal_report" + "/v" + version, body));
        } catch (Exception e) {
            Log.e("com.example.client", e.getMessage(), e);
            return apiResult;
        }
    }
}
