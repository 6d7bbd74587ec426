/*
 * Calls the address-book HTTP API for customer departments, operation rights and customer records.
 * Each call starts from buildParams, which adds the enterprise code and the logged-in account to
 * the base request fields. It then adds its own fields, posts the JSON text to the base URL plus
 * the method path, and parses the reply with AppUtils.toJsonObject. Any exception is logged and
 * the call returns null, so callers must handle a null result.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.ralreno.oncon.application.MyApplication;

import org.json.JSONObject;

public final class CustomerApi extends BaseApi {
    private String apiVersion = "1.0";
    private String baseUrl = "http://addressbook.example:9088/addressbook/api/";

    public CustomerApi(Context context) {
        super(context);
    }
    
    @Override
    public final JSONObject buildParams(String version, String method) {
        JSONObject jsonObject = super.buildBaseParams(version, method);
        try {
            jsonObject.put("enter_code", MyApplication.getInstance().appController.getEnterCode());
            jsonObject.put("operator", UserSession.getInstance().account);
        } catch (Exception e) {
            Log.e("com.example.app", e.getMessage(), e);
        }
        return jsonObject;
    }
    
    public final JSONObject listCustomerDept(String deptId) {
        JSONObject jsonObject = null;
        // The method name is passed both as the request's method field and as the path segment
        // before "/v1.0".
        JSONObject params = buildParams(this.apiVersion, "list_customer_dept");
        try {
            params.put("dept_id", deptId);
            jsonObject = AppUtils.toJsonObject(postRequest(new StringBuilder(String.valueOf(this.baseUrl)).append("list_customer_dept/v1.0").toString(), params.toString()));
        } catch (Exception e) {
            Log.d("com.example.app", e.getMessage(), e);
        }
        return jsonObject;
    }
    
    public final JSONObject getOperateAuthority(String nodeId, String nodeType) {
        JSONObject jsonObject = null;
        // Asks the server what the current operator may do on the given node. nodeId and nodeType
        // are sent as given.
        JSONObject params = buildParams(this.apiVersion, "get_operate_authority");
        try {
            params.put("node_id", nodeId);
            params.put("node_type", nodeType);
            jsonObject = AppUtils.toJsonObject(postRequest(new StringBuilder(String.valueOf(this.baseUrl)).append("get_operate_authority/v1.0").toString(), params.toString()));
        } catch (Exception e) {
            Log.d("com.example.app", e.getMessage(), e);
        }
        return jsonObject;
    }
    
    /**
     * Sends the customer's name, nickname, sex, mobile, email and department. No client_id is
     * sent, unlike updateCustomer.
     */
    public final JSONObject addCustomer(CustomerItem customer) {
        JSONObject jsonObject = null;
        JSONObject params = buildParams(this.apiVersion, "add_customer_info");
        try {
            params.put("client_name", customer.name);
            params.put("client_nickname", customer.nickname);
            params.put("client_sex", customer.sex);
            params.put("mphone", customer.mobile);
            params.put("email", customer.email);
            params.put("dept_id", customer.deptId);
            jsonObject = AppUtils.toJsonObject(postRequest(new StringBuilder(String.valueOf(this.baseUrl)).append("add_customer_info/v1.0").toString(), params.toString()));
        } catch (Exception e) {
            Log.d("com.example.app", e.getMessage(), e);
        }
        return jsonObject;
    }
    
    /**
     * Same fields as addCustomer plus client_id, which identifies the record to change.
     */
    public final JSONObject updateCustomer(CustomerItem customerItem) {
        JSONObject jsonObject = null;
        JSONObject params = buildParams(this.apiVersion, "upd_customer_info");
        try {
            params.put("client_id", customerItem.clientId);
            params.put("client_name", customerItem.name);
            params.put("client_nickname", customerItem.nickname);
            params.put("client_sex", customerItem.sex);
            params.put("mphone", customerItem.mobile);
            params.put("email", customerItem.email);
            params.put("dept_id", customerItem.deptId);
            jsonObject = AppUtils.toJsonObject(postRequest(new StringBuilder(String.valueOf(this.baseUrl)).append("upd_customer_info/v1.0").toString(), params.toString()));
        } catch (Exception e) {
            Log.e("com.example.app", e.getMessage());
            Log.d("com.example.app", e.getMessage(), e);
        }
        return jsonObject;
    }
}
