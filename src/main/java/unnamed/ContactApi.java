/*
 * Builds JSON request bodies for contact account operations and posts them through BaseApi's
 * request helpers. Each body carries a version, a fresh id from nextRequestId, a type naming the
 * operation and action request, and the URL path repeats that type and version. sendVerifyCode and
 * registerByMobile wrap the reply in an ApiResult, with code 1 and a localized failure message
 * when the reply is blank, cannot be parsed or has no status. login returns the parsed reply, and
 * the two password methods return only its status field.
 */
package unnamed;

import android.content.Context;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public final class ContactApi extends BaseApi {
    private Context context;
    /**
     * Used only by updatePassword, which posts to this URL as is, with no operation path appended.
     */
    private static String contactsPluginUrl = "https://im.messaging.example:9091/plugins/contacts/apis";
    /**
     * Base for the other four operations, each appending /type/vversion, for example
     * /m1_register_via_mobile/v2.0.
     */
    private static String apiUrl = "https://im.messaging.example:9102/apis";
    /**
     * sendVerifyCode uses versionOne and the other four operations use versionTwo; the same string
     * goes into both the body and the path.
     */
    private String versionOne = "1.0";
    private String versionTwo = "2.0";

    public ContactApi(Context c) {
        super(c);
        this.context = c;
    }

    public final ApiResult sendVerifyCode(String mobile) {
        ApiResult ret = new ApiResult();
        JSONObject postBody = new JSONObject();
        try {
            postBody.put("version", this.versionOne);
            postBody.put("id", nextRequestId());
            postBody.put("type", "m1_send_verify_code");
            postBody.put("action", "request");
            postBody.put("mobile", mobile);
            String jsonData = postBody.toString();
            String response = postRequest(apiUrl + "/m1_send_verify_code/v" + this.versionOne,
                    jsonData);
            if (AppUtils.isBlank(response)) {
                ret.code = "1";
                ret.message = MyApplication.getInstance().getString(
                        R.string.send_verifycode_fail);
            } else {
                JSONObject jo = AppUtils.toJsonObject(response);
                if (jo == null) {
                    ret.code = "1";
                    ret.message = MyApplication.getInstance().getString(
                            R.string.send_verifycode_fail);
                } else {
                    // A present, non-null status is copied as the code whatever its value, so
                    // callers must check code for success themselves; desc defaults to an empty
                    // string.
                    if (!jo.isNull("status")) {
                        ret.code = jo.getString("status");
                        ret.message = jo.has("desc") ? jo
                                .getString("desc") : "";
                    } else {
                        ret.code = "1";
                        ret.message = MyApplication.getInstance().getString(
                                R.string.send_verifycode_fail);
                    }
                }
            }
        } catch (JSONException e) {
        }
        // Reached after every branch, and also when a JSON call throws, in which case only the
        // fields set before the throw are filled.
        return ret;
    }

    public final ApiResult registerByMobile(String mobile, String verifyCode) {
        JSONObject postBody = new JSONObject();
        ApiResult ret = new ApiResult();
        try {
            postBody.put("version", this.versionTwo);
            postBody.put("id", nextRequestId());
            postBody.put("type", "m1_register_via_mobile");
            postBody.put("action", "request");
            postBody.put("mobile", mobile);
            postBody.put("verify_code", verifyCode);
            // appid is this app's package name, read from the Context passed to the constructor.
            postBody.put("appid", this.context.getPackageName());
            String jsonData = postBody.toString();
            String responseString = postRequest(apiUrl + "/m1_register_via_mobile" + "/v" + this.versionTwo, jsonData);
            if (AppUtils.isBlank(responseString)) {
                ret.code = "1";
                ret.message = MyApplication.getInstance().getString(R.string.mobile_reg_fail);
                return ret;
            }
            JSONObject jsonObject = AppUtils.toJsonObject(responseString);
            if (jsonObject == null) {
                ret.code = "1";
                ret.message = MyApplication.getInstance().getString(R.string.mobile_reg_fail);
                return ret;
            } else if (jsonObject.isNull("status")) {
                ret.code = "1";
                ret.message = MyApplication.getInstance().getString(R.string.mobile_reg_fail);
                return ret;
            } else {
                ret.code = jsonObject.getString("status");
                ret.message = jsonObject.has("desc") ? jsonObject.getString("desc") : "";
                // Unlike sendVerifyCode, the whole reply object is attached, so callers can read
                // fields beyond status and desc.
                ret.setResult(jsonObject);
                return ret;
            }
        } catch (JSONException e) {
        }
        return ret;
    }

    /**
     * Unlike the others, this uses the caller's timeout and an explicit text/plain UTF-8 content
     * type, and returns the parsed reply itself instead of an ApiResult.
     */
    public final JSONObject login(String username, String password,
            String timestamp, int reqTimeout) {
        JSONObject postBody = new JSONObject();
        try {
            postBody.put("version", this.versionTwo);
            postBody.put("id", nextRequestId());
            postBody.put("type", "m1_contact_login");
            postBody.put("action", "request");
            postBody.put("username", username);
            postBody.put("password", password);
            postBody.put("appid", this.context.getPackageName());
            // Appending an empty string leaves a non-null timestamp unchanged and turns null into
            // the text null.
            postBody.put("timestamp", timestamp + "");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        String jsonData = postBody.toString();
        String result = postWithTimeout(apiUrl + "/m1_contact_login" + "/v" + this.versionTwo,
                jsonData, reqTimeout, "text/plain;charset=UTF-8");
        return AppUtils.toJsonObject(result);
    }

    public final String findPassword(String loginAccount, String verifyCode) {
        // The body is built by concatenation instead of JSONObject: user values go through
        // JSONObject.quote, which adds the surrounding quotes and escapes special characters,
        // while version, id and package name sit inside literal quotes.
        String param = "{\"version\":\"" + this.versionTwo + "\",\"id\":\"" + nextRequestId()
                + "\",\"type\":\"m1_contact_findPwd\",\"action\":\"request\","
                + "\"username\":" + JSONObject.quote(loginAccount) + ",\"verify_code\":"
                + JSONObject.quote(verifyCode) + ",\"appid\":\"" + this.context.getPackageName()
                + "\"}";
        String url = apiUrl + "/m1_contact_findPwd" + "/v" + this.versionTwo;
        JSONObject data = AppUtils.toJsonObject(postRequest(url, param));
        // Only the status field of the reply reaches the caller; any desc text is not returned.
        return AppUtils.getJsonString(data, "status");
    }

    public final String updatePassword(String loginAccount,
            String oldPassword, String updatePassword, String sessionId) {
        String param = "{\"version\":\"" + this.versionTwo + "\",\"id\":\"" + nextRequestId()
                + "\",\"type\":\"m1_contact_updatePwd\",\"action\":\"request\","
                + "\"username\":" + JSONObject.quote(loginAccount) + ",\"password\":"
                + JSONObject.quote(oldPassword) + ",\"new_password\":" + JSONObject.quote(updatePassword)
                + ",\"appid\":\"" + this.context.getPackageName()
                + "\",\"sessionId\":" + JSONObject.quote(sessionId) + "}";
        // The timeout is 60000 ms and the content-type argument is empty; sessionId is quoted like
        // the other user values.
        JSONObject data = AppUtils.toJsonObject(postWithTimeout(contactsPluginUrl, param, 60000, ""));
        return AppUtils.getJsonString(data, "status");
    }

}
