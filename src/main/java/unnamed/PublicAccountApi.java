package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PublicAccountApi extends BaseApi {
    private static String base_url = "http://pubaccount.example/mti-bin/";
    private String version = "1.0";

    public PublicAccountApi(Context context) {
        super(context);
    }

    public final ApiResult getPublicAccounts() {
        ApiResult apiResult = new ApiResult();
        try {
            String jSONObject = newRequest(version, "public_account_get").toString();
            apiResult = parseResult(postRequest(base_url + "public_account_get" + "/v" + version, jSONObject));
            JSONObject jSONObject2 = (JSONObject) apiResult.getResult();
            if (jSONObject2 == null || jSONObject2.isNull("pubaccountinfo")) {
                apiResult.setResult(null);
                return apiResult;
            }
            JSONArray jSONArray = jSONObject2.getJSONArray("pubaccountinfo");
            ArrayList arrayList = new ArrayList();
            if (jSONArray.length() > 0) {
                for (int i = 0; i < jSONArray.length(); i++) {
                    PublicAccount publicAccount = new PublicAccount();
                    JSONObject jSONObject3 = jSONArray.getJSONObject(i);
                    publicAccount.id = jSONObject3.has("pubaccountid") ? jSONObject3.getString("pubaccountid") : "";
                    publicAccount.name = jSONObject3.has("pubaccountname") ? jSONObject3.getString("pubaccountname") : "";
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

    public final ApiResult getPublicAccountMenu(String publicAccountId) {
        ApiResult apiResult = new ApiResult();
        try {
            JSONObject newRequest = newRequest(version, "public_account_menuquery");
            newRequest.put("pubaccountid", publicAccountId);
            String jSONObject = newRequest.toString();
            apiResult = parseResult(postRequest(base_url + "public_account_menuquery" + "/v" + version, jSONObject));
            JSONObject jSONObject2 = (JSONObject) apiResult.getResult();
            if (jSONObject2 == null || !jSONObject2.has("button")) {
                apiResult.setResult(null);
                return apiResult;
            }
            PublicAccount publicAccount = new PublicAccount();
            publicAccount.id = publicAccountId;
            publicAccount.menu.addAll(MenuButton.parseMenu(jSONObject2.getString("button")));
            apiResult.setResult(publicAccount);
            return apiResult;
        } catch (Exception e) {
            Log.e("com.example.client", e.getMessage(), e);
            return apiResult;
        }
    }

    public final ApiResult subscribe(String str, String str2) {
        ApiResult apiResult = new ApiResult();
        try {
            JSONObject newRequest = newRequest(version, "public_account_subscrible");
            newRequest.put("op", str);
            newRequest.put("pubaccountid", str2);
            String jSONObject = newRequest.toString();
            ApiResult parseResult = parseResult(postRequest(base_url + "public_account_subscrible" + "/v" + version, jSONObject));
            parseResult.setResult(null);
            return parseResult;
        } catch (Exception e) {
            Log.e("com.example.client", e.getMessage(), e);
            return apiResult;
        }
    }

    public final ApiResult setGeoOpen(String str, String str2) {
        ApiResult apiResult = new ApiResult();
        try {
            JSONObject newRequest = newRequest(version, "public_account_geo_set");
            newRequest.put("pubaccountid", str);
            newRequest.put("open_type", str2);
            String jSONObject = newRequest.toString();
            ApiResult parseResult = parseResult(postRequest(base_url + "public_account_geo_set" + "/v" + version, jSONObject));
            parseResult.setResult(null);
            return parseResult;
        } catch (Exception e) {
            Log.e("com.example.client", e.getMessage(), e);
            return apiResult;
        }
    }

    public final ApiResult getModel(String str) {
        ApiResult apiResult = new ApiResult();
        try {
            JSONObject newRequestWithOperator = newRequestWithOperator(version, "public_account_model_query");
            newRequestWithOperator.put("pubaccountid", str);
            String jSONObject = newRequestWithOperator.toString();
            apiResult = parseResult(postRequest(base_url + "public_account_model_query" + "/v" + version, jSONObject));
            JSONObject jSONObject2 = (JSONObject) apiResult.getResult();
            PublicAccount publicAccount = new PublicAccount();
            publicAccount.id = str;
            publicAccount.model = jSONObject2.has("model") ? jSONObject2.getString("model") : "";
            publicAccount.autoReplyStatus = jSONObject2.has("auto_reply_status") ? jSONObject2.getString("auto_reply_status") : "";
            publicAccount.menuStatus = jSONObject2.has("menu_status") ? jSONObject2.getString("menu_status") : "";
            apiResult.setResult(publicAccount);
            return apiResult;
        } catch (Exception e) {
            Log.e("com.example.client", e.getMessage(), e);
            return apiResult;
        }
    }

    public final ApiResult queryIndustry(String industryCode, String pageNo, String pageSize, String lang) {
        ApiResult apiResult = new ApiResult();
        try {
            JSONObject newRequestWithUser = newRequestWithUser(version, "public_account_industryquery");
            newRequestWithUser.put("username", UserSession.getInstance().username);
            newRequestWithUser.put("industry_code", industryCode);
            newRequestWithUser.put("page_no", pageNo);
            newRequestWithUser.put("page_size", pageSize);
            newRequestWithUser.put("lang", lang);
            String jSONObject = newRequestWithUser.toString();
            return parseResult(postRequest(base_url + "public_account_industryquery" + "/v" + version, jSONObject));
        } catch (Exception e) {
            Log.e("com.example.client", e.getMessage(), e);
            return apiResult;
        }
    }

    public final ApiResult searchPublicAccounts(String keyword, String pageNo, String pageSize, String lang) {
        ApiResult apiResult = new ApiResult();
        try {
            JSONObject newRequestWithUser = newRequestWithUser(version, "public_account_keyquery");
            newRequestWithUser.put("username", UserSession.getInstance().username);
            newRequestWithUser.put("keyword", keyword);
            newRequestWithUser.put("page_no", pageNo);
            newRequestWithUser.put("page_size", pageSize);
            newRequestWithUser.put("lang", lang);
            String jSONObject = newRequestWithUser.toString();
            apiResult = parseResult(postRequest(base_url + "public_account_keyquery" + "/v" + version, jSONObject));
            JSONObject jSONObject2 = (JSONObject) apiResult.getResult();
            if (jSONObject2 == null || jSONObject2.isNull("data")) {
                apiResult.setResult(null);
                return apiResult;
            }
            JSONArray jSONArray = jSONObject2.getJSONArray("data");
            ArrayList arrayList = new ArrayList();
            if (jSONArray.length() > 0) {
                for (int i = 0; i < jSONArray.length(); i++) {
                    PublicAccount publicAccount = new PublicAccount();
                    JSONObject jSONObject3 = jSONArray.getJSONObject(i);
                    publicAccount.id = jSONObject3.has("pubaccount_id") ? jSONObject3.getString("pubaccount_id") : "";
                    publicAccount.name = jSONObject3.has("pubaccount_name") ? jSONObject3.getString("pubaccount_name") : "";
                    publicAccount.image = jSONObject3.has("pubaccount_image") ? jSONObject3.getString("pubaccount_image") : "";
                    publicAccount.desc = jSONObject3.has("pubaccount_desc") ? jSONObject3.getString("pubaccount_desc") : "";
                    publicAccount.isAuth = jSONObject3.has("is_auth") ? jSONObject3.getString("is_auth") : "";
                    publicAccount.isAttend = jSONObject3.has("is_attend") ? jSONObject3.getString("is_attend") : "";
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

    public final ApiResult getPublicAccountDetail(String id) {
        ApiResult apiResult = new ApiResult();
        try {
            JSONObject newRequestWithUser = newRequestWithUser(version, "public_account_getdetail");
            newRequestWithUser.put("username", UserSession.getInstance().username);
            newRequestWithUser.put("pubaccount_id", id);
            String jSONObject = newRequestWithUser.toString();
            apiResult = parseResult(postRequest(base_url + "public_account_getdetail" + "/v" + version, jSONObject));
            JSONObject jSONObject2 = (JSONObject) apiResult.getResult();
            PublicAccount publicAccount = new PublicAccount();
            publicAccount.id = jSONObject2.has("pubaccount_id") ? jSONObject2.getString("pubaccount_id") : "";
            publicAccount.name = jSONObject2.has("pubaccount_name") ? jSONObject2.getString("pubaccount_name") : "";
            publicAccount.image = jSONObject2.has("pubaccount_image") ? jSONObject2.getString("pubaccount_image") : "";
            publicAccount.desc = jSONObject2.has("pubaccount_desc") ? jSONObject2.getString("pubaccount_desc") : "";
            publicAccount.isAuth = jSONObject2.has("is_auth") ? jSONObject2.getString("is_auth") : "";
            publicAccount.isAttend = jSONObject2.has("is_attend") ? jSONObject2.getString("is_attend") : "";
            publicAccount.isReceive = jSONObject2.has("is_receive") ? jSONObject2.getString("is_receive") : "";
            apiResult.setResult(publicAccount);
            return apiResult;
        } catch (Exception e) {
            Log.e("com.example.client", e.getMessage(), e);
            return apiResult;
        }
    }

    public final ApiResult setPushMessage(String pubAccountId, String operation) {
        ApiResult apiResult = new ApiResult();
        try {
            JSONObject newRequestWithUser = newRequestWithUser(version, "receive_push_message_set");
            newRequestWithUser.put("username", UserSession.getInstance().username);
            newRequestWithUser.put("pubaccount_id", pubAccountId);
            newRequestWithUser.put("opt_type", operation);
            String jSONObject = newRequestWithUser.toString();
            return parseResult(postRequest(base_url + "receive_push_message_set" + "/v" + version, jSONObject));
        } catch (Exception e) {
            Log.e("com.example.client", e.getMessage(), e);
            return apiResult;
        }
    }

    public final ApiResult reportIllegal(String str, String str2) {
        ApiResult apiResult = new ApiResult();
        try {
            JSONObject newRequestWithUser = newRequestWithUser(version, "illegal_report");
            newRequestWithUser.put("report_username", UserSession.getInstance().username);
            newRequestWithUser.put("report_id", str);
            newRequestWithUser.put("report_reason", "");
            newRequestWithUser.put("content_type", str2);
            String jSONObject = newRequestWithUser.toString();
            return parseResult(postRequest(base_url + "illegal_report" + "/v" + version, jSONObject));
        } catch (Exception e) {
            Log.e("com.example.client", e.getMessage(), e);
            return apiResult;
        }
    }
}
