/*
 * Copies the trimmed form fields, gender and department into the activity's employee and sends the
 * update through customerService. It records the response "status" and "resp_desc" on the
 * activity, or status "1" with a generic failure message when there is no response. It then always
 * sends message 1 to editHandler, which reads those fields.
 */
package unnamed;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.contact.customer.CustomerEditActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class CustomerEditSaveTask implements Runnable {
    private CustomerEditActivity activity;

    public CustomerEditSaveTask(final CustomerEditActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        activity.employee.name = activity.nameEdit.getText().toString().trim();
        activity.employee.mobile = activity.mobileEdit.getText().toString().trim();
        activity.employee.email = activity.emailEdit.getText().toString().trim();
        activity.employee.nickname = activity.nicknameEdit.getText().toString().trim();
        activity.employee.sex = activity.sex;
        activity.employee.deptId = activity.deptId;
        JSONObject object = activity.customerService
                .updateCustomer(activity.employee);
        try {
            if (object != null) {
                activity.statusCode = object.getString("status");
                activity.responseDesc = object
                        .getString("resp_desc");
            } else {
                activity.statusCode = "1";
                activity.responseDesc = activity
                        .getString(R.string.enter_getenter_fail);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.editHandler.sendEmptyMessage(1);
    }
}
