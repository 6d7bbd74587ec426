/*
 * Requests the primary enter info for an enter_code. It builds the request with newRequestEnter,
 * posts it to base_url plus "m1_contact_primaryenterinfo/v1.0" and returns the parsed ApiResult.
 * If anything throws, it logs the error and returns a new empty ApiResult.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public final class PrimaryEnterInfoApi extends BaseApi {
    /**
     * Set once in the static block below and shared by every instance.
     */
    private static String base_url = null;
    private String version = "1.0";

    static {
        base_url = "https://chat.service.example:9110/apis/";
    }

    public PrimaryEnterInfoApi(Context context) {
        super(context);
    }

    public final ApiResult getPrimaryEnterInfo(String enter_code) {
        ApiResult apiResult = new ApiResult();
        try {
            JSONObject newRequestEnter = newRequestEnter(this.version, "m1_contact_primaryenterinfo");
            newRequestEnter.put("enter_code", enter_code);
            String body = newRequestEnter.toString();
            return parseResult(postRequest(base_url + "m1_contact_primaryenterinfo" + "/v" + this.version, body));
        } catch (Exception e) {
            Log.e("com.example.client", e.getMessage(), e);
            return apiResult;
        }
    }
}
