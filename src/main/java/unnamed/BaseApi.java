package unnamed;

import android.content.Context;
import android.util.Log;

import com.ralreno.oncon.application.MyApplication;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the JSON API clients. Each request is a JSON body with version, id, type and action,
 * posted through HttpRouter; each reply carries "status" and "desc".
 */
public class BaseApi {
    protected Context context;
    private NetworkChecker networkChecker;
    private HttpRouter router = new HttpRouter();

    public BaseApi(Context context) {
        this.context = context;
        this.networkChecker = new NetworkChecker(context);
    }

    protected static String nextRequestId() {
        return String.valueOf(new Random().nextInt(899999) + 100000);
    }

    protected static String requestId() {
        return nextRequestId();
    }

    /**
     * The fields every request carries. A JSONException cannot happen with these keys.
     */
    public JSONObject newRequest(String version, String type) {
        JSONObject json = new JSONObject();
        try {
            json.put("version", version);
            json.put("id", nextRequestId());
            json.put("type", type);
            json.put("action", "request");
            // the requests that name no user (public accounts: subscribe, list) are the session user's
            json.put("username", UserSession.getInstance().username);
        } catch (JSONException e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
        return json;
    }

    public JSONObject buildBaseParams(String version, String type) {
        return newRequest(version, type);
    }

    public JSONObject buildParams(String version, String type) {
        return buildBaseParams(version, type);
    }

    public JSONObject buildRequestJson(String version, String type) {
        return newRequest(version, type);
    }

    public JSONObject buildListRequestJson(String version, String type) {
        return newRequest(version, type);
    }

    public JSONObject newRequestEnter(String version, String type) {
        return newRequest(version, type);
    }

    public JSONObject newRequestWithUser(String version, String type) {
        return newRequest(version, type);
    }

    public JSONObject newRequestWithOperator(String version, String type) {
        return newRequest(version, type);
    }

    /**
     * Without a network the reply is the localized "network disconnected" text, as ImApiClient
     * gives it; a failed post gives "".
     */
    public String postWithTimeout(String url, String body, int timeout, String type) {
        if (!this.networkChecker.isConnected() && !this.networkChecker.isMobileConnected()) {
            return MyApplication.getInstance().getString(com.ralreno.cqyd.R.string.network_disconnection);
        }
        try {
            return this.router.post(url, body.getBytes("UTF-8"), timeout, type);
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
            return "";
        }
    }

    public String postRequest(String url, String body) {
        return postWithTimeout(url, body, 30000, "text/plain;charset=UTF-8");
    }

    public String doPost(String url, String body) {
        return postRequest(url, body);
    }

    public String postJson(String url, String body) {
        return postRequest(url, body);
    }

    /**
     * Code and message come from "status" and "desc", and the whole reply is the result. A blank,
     * non-JSON or status-less reply gives code "1" with the reply text (if any) as message.
     */
    public ApiResult parseResult(String response) {
        ApiResult ret = new ApiResult();
        JSONObject json = AppUtils.isBlank(response) ? null : AppUtils.toJsonObject(response);
        if (json == null || json.isNull("status")) {
            ret.code = "1";
            ret.message = json == null ? AppUtils.nullToEmpty(response) : "";
            return ret;
        }
        ret.code = json.optString("status");
        ret.message = json.optString("desc");
        ret.setResult(json);
        return ret;
    }

    public ApiResult parseResponse(String response) {
        return parseResult(response);
    }
}
