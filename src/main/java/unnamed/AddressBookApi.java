/*
 * Sends company, department and member operations: each method builds a JSON request, posts it
 * with postRequest to base_url plus "/<type>/v<version>", and converts the reply text into a
 * JSONObject with AppUtils.toJsonObject. All methods except listCompanies start from
 * newRequestWithOperator with a version and a type string and then add their own keys. Every
 * method uses the same string as the request type and as the URL path segment. Most methods catch
 * JSONException while filling the request, log it and return null; createCompany posts anyway. The
 * only state shared between calls is the fixed URL and version fields.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AddressBookApi extends BaseApi {
    /**
     * Root for every endpoint; each method appends "/<type>/v<version>", so removeMember posts to
     * base_url + "/remove_member/v1.0".
     */
    private String base_url = "http://www.service.example:9088/addressbook/api";
    /**
     * Sent in the request and in the URL by every method except listCompanies and createCompany,
     * which write their version strings directly.
     */
    private String version = "1.0";

    public AddressBookApi(Context context) {
        super(context);
    }

    /**
     * Unlike the other methods, this one writes the JSON text by hand instead of starting from
     * newRequestWithOperator.
     */
    public final JSONObject listCompanies(String mobile) {
        StringBuilder body = new StringBuilder();
        body.append("{");
        // Every key-value pair except the last ends with a comma, so a pair added before mobile
        // must keep that trailing comma or the body stops being valid JSON.
        body.append("\"id\":\"").append(requestId()).append("\",");
        body.append("\"version\":\"" + "1.0" + "\",");
        body.append("\"action\":\"request\",");
        body.append("\"type\":\"list_company\",");
        // JSONObject.quote adds the surrounding double quotes and escapes special characters, so
        // the mobile value cannot break the hand-built JSON.
        body.append("\"mobile\":").append(JSONObject.quote(mobile));
        body.append("}");
        // Nothing here catches errors, so any exception from postRequest or AppUtils.toJsonObject
        // reaches the caller.
        return AppUtils.toJsonObject(postRequest(base_url + "/list_company" + "/v" + "1.0", body.toString()));
    }

    /**
     * Fetches every department member for enterCode on behalf of operator. If filling the request
     * throws JSONException, it is logged at debug level with its stack trace and null is returned.
     */
    public final JSONObject getAllDepartmentMembers(String enterCode, String operator) {
        JSONObject jSONObject = null;
        JSONObject newRequestWithOperator = newRequestWithOperator(this.version, "get_all_dept_emp");
        try {
            newRequestWithOperator.put("enter_code", enterCode);
            newRequestWithOperator.put("operator", operator);
            // The post is inside the try, so a JSONException while adding keys means nothing is
            // sent.
            jSONObject = AppUtils.toJsonObject(postRequest(base_url + "/get_all_dept_emp" + "/v" + this.version, newRequestWithOperator.toString()));
        } catch (JSONException e) {
            Log.d("com.example.client", e.getMessage(), e);
        }
        return jSONObject;
    }

    /**
     * Uses version 2.0 in both the request and the URL, independent of the version field. A
     * JSONException while adding keys is printed but does not stop the request: the post below
     * runs with whatever keys were set before the failure.
     */
    public final JSONObject createCompany(String enter_name, String area_code, String enter_cert, String enter_cert_filetype, String enter_passwd, String industry_level1, String creator, String contact_email, String industry_level2) {
        JSONObject newRequestWithOperator = newRequestWithOperator("2.0", "create_company");
        try {
            newRequestWithOperator.put("enter_name", enter_name);
            newRequestWithOperator.put("area_code", area_code);
            newRequestWithOperator.put("enter_cert", enter_cert);
            newRequestWithOperator.put("enter_cert_filetype", enter_cert_filetype);
            newRequestWithOperator.put("enter_passwd", enter_passwd);
            newRequestWithOperator.put("industry_level1", industry_level1);
            newRequestWithOperator.put("industry_level2", industry_level2);
            newRequestWithOperator.put("contact_email", contact_email);
            newRequestWithOperator.put("creator", creator);
            // industry_code and contact_source are fixed values sent with every create request;
            // they do not come from the arguments.
            newRequestWithOperator.put("industry_code", "999999999999");
            newRequestWithOperator.put("contact_source", "YOUR_CONTACT_SOURCE_ID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return AppUtils.toJsonObject(postRequest(base_url + "/create_company" + "/v" + "2.0", newRequestWithOperator.toString()));
    }

    /**
     * Adds all employees to department deptId in one request, with one object per employee in the
     * "data" array, in list order.
     */
    public final JSONObject addMembers(List<Employee> employees, String deptId, String enterCode, String operator) {
        JSONObject newRequestWithOperator = newRequestWithOperator(this.version, "add_member");
        JSONArray jSONArray = new JSONArray();
        try {
            // The array is attached while still empty and filled later. This works because the
            // request keeps the same JSONArray instance and is only serialized by toString after
            // the loop.
            newRequestWithOperator.put("data", jSONArray);
            newRequestWithOperator.put("dept_id", deptId);
            newRequestWithOperator.put("enter_code", enterCode);
            newRequestWithOperator.put("operator", operator);
            // i starts at 0 and rises by one per employee, so put(i, ...) fills the array without
            // gaps; three employees land at indexes 0, 1 and 2.
            int i = 0;
            // An empty list still posts a request with an empty data array. A null list throws
            // NullPointerException, which the JSONException catch does not handle.
            for (Employee employee : employees) {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("emp_name", employee.name);
                jSONObject.put("emp_mobile", employee.mobile);
                jSONObject.put("emp_sex", employee.sex);
                jSONObject.put("emp_position", employee.position);
                jSONObject.put("emp_email", employee.email);
                jSONObject.put("enter_id", employee.enterId);
                jSONObject.put("sort_no", employee.sortNo);
                jSONArray.put(i, jSONObject);
                i++;
            }
            // Because the post is inside the try, the request is sent only when every key and
            // every employee was written.
            return AppUtils.toJsonObject(postRequest(base_url + "/add_member" + "/v" + this.version, newRequestWithOperator.toString()));
        } catch (JSONException e) {
            Log.d("com.example.client", e.getMessage(), e);
            // null means the request could not be built and nothing was sent.
            return null;
        }
    }

    /**
     * Removes member empID. On JSONException only the message is logged, without the stack trace,
     * and null is returned.
     */
    public final JSONObject removeMember(String empID, String enterCode, String operator) {
        JSONObject jSONObject = null;
        JSONObject newRequestWithOperator = newRequestWithOperator(this.version, "remove_member");
        try {
            newRequestWithOperator.put("emp_id", empID);
            newRequestWithOperator.put("enter_code", enterCode);
            newRequestWithOperator.put("operator", operator);
            jSONObject = AppUtils.toJsonObject(postRequest(base_url + "/remove_member" + "/v" + this.version, newRequestWithOperator.toString()));
        } catch (JSONException e) {
            Log.e("com.example.client", e.getMessage());
        }
        return jSONObject;
    }

    /**
     * Sends emp_id and every other Employee field, including dept_id, with enter_code and
     * operator. On JSONException it logs at error and debug level and returns null.
     */
    public final JSONObject modifyMember(Employee employee, String enterCode, String operator) {
        JSONObject jSONObject = null;
        JSONObject newRequestWithOperator = newRequestWithOperator(this.version, "modify_member");
        try {
            newRequestWithOperator.put("emp_id", employee.empId);
            newRequestWithOperator.put("emp_name", employee.name);
            newRequestWithOperator.put("emp_mobile", employee.mobile);
            newRequestWithOperator.put("emp_sex", employee.sex);
            newRequestWithOperator.put("emp_position", employee.position);
            newRequestWithOperator.put("emp_email", employee.email);
            newRequestWithOperator.put("enter_id", employee.enterId);
            newRequestWithOperator.put("sort_no", employee.sortNo);
            newRequestWithOperator.put("dept_id", employee.deptId);
            newRequestWithOperator.put("enter_code", enterCode);
            newRequestWithOperator.put("operator", operator);
            jSONObject = AppUtils.toJsonObject(postRequest(base_url + "/modify_member" + "/v" + this.version, newRequestWithOperator.toString()));
        } catch (JSONException e) {
            Log.e("com.example.client", e.getMessage());
            Log.d("com.example.client", e.getMessage(), e);
        }
        return jSONObject;
    }

    /**
     * Removes department deptId; operateType is passed through unchanged as operate_type. Returns
     * null if building the request throws JSONException.
     */
    public final JSONObject removeDepartment(String deptId, String enterCode, String operator, String operateType) {
        JSONObject jSONObject = null;
        JSONObject newRequestWithOperator = newRequestWithOperator(this.version, "remove_deptment");
        try {
            newRequestWithOperator.put("dept_id", deptId);
            newRequestWithOperator.put("enter_code", enterCode);
            newRequestWithOperator.put("operator", operator);
            newRequestWithOperator.put("operate_type", operateType);
            jSONObject = AppUtils.toJsonObject(postRequest(base_url + "/remove_deptment" + "/v" + this.version, newRequestWithOperator.toString()));
        } catch (JSONException e) {
            Log.d("com.example.client", e.getMessage(), e);
        }
        return jSONObject;
    }

    /**
     * Updates the name, parent dept_pid and sort_no of department deptId; sortNo is sent as a
     * string. Returns null on JSONException.
     */
    public final JSONObject modifyDepartment(String deptId, String deptName, String deptPid, String enterCode, String operator, String sortNo) {
        JSONObject jSONObject = null;
        JSONObject newRequestWithOperator = newRequestWithOperator(this.version, "modify_deptment");
        try {
            newRequestWithOperator.put("dept_name", deptName);
            newRequestWithOperator.put("dept_id", deptId);
            newRequestWithOperator.put("dept_pid", deptPid);
            newRequestWithOperator.put("sort_no", sortNo);
            newRequestWithOperator.put("enter_code", enterCode);
            newRequestWithOperator.put("operator", operator);
            jSONObject = AppUtils.toJsonObject(postRequest(base_url + "/modify_deptment" + "/v" + this.version, newRequestWithOperator.toString()));
        } catch (JSONException e) {
            Log.d("com.example.client", e.getMessage(), e);
        }
        return jSONObject;
    }

    /**
     * Sends the same keys as modifyDepartment except dept_id, so the new department is described
     * only by name, parent and sort order. Returns null on JSONException.
     */
    public final JSONObject createDepartment(String deptName, String deptPid, String enterCode, String operator, String sortNo) {
        JSONObject jSONObject = null;
        JSONObject newRequestWithOperator = newRequestWithOperator(this.version, "create_deptment");
        try {
            newRequestWithOperator.put("dept_name", deptName);
            newRequestWithOperator.put("dept_pid", deptPid);
            newRequestWithOperator.put("sort_no", sortNo);
            newRequestWithOperator.put("enter_code", enterCode);
            newRequestWithOperator.put("operator", operator);
            jSONObject = AppUtils.toJsonObject(postRequest(base_url + "/create_deptment" + "/v" + this.version, newRequestWithOperator.toString()));
        } catch (JSONException e) {
            Log.d("com.example.client", e.getMessage(), e);
        }
        return jSONObject;
    }
}
