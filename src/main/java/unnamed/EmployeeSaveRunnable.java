/*
 * Background job that copies the edit form into the activity's employee record and sends it to the
 * enterprise API's modifyMember with the session token. Text fields are trimmed. Sex and
 * department come from activity state set by other listeners. The reply's status and resp_desc are
 * stored on the activity, and handler message 1 tells the handler to act on them.
 */
package unnamed;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EmployeeEditActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存员工
 */
public final class EmployeeSaveRunnable implements Runnable {
	private EmployeeEditActivity activity;
	public EmployeeSaveRunnable(EmployeeEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		String name = activity.nameEdit.getText().toString().trim();
		String mobile = activity.mobileEdit.getText().toString().trim();
		String email = activity.emailEdit.getText().toString().trim();
		String id = activity.idEdit.getText().toString().trim();

		activity.employee.name = name;
		activity.employee.mobile = mobile;
		activity.employee.email = email;
		activity.employee.sex = activity.sex;
		activity.employee.deptId = activity.department.id;
		// A sort field that is empty or not an integer, such as "abc", makes parseInt throw. The
		// exception is logged and 0 is saved.
		int _id = 0;
		try{
			_id = Integer.parseInt(id);
		}catch(Exception e){
			e.printStackTrace();
		}
		activity.employee.sortNo = _id;

		JSONObject ret = activity.enterpriseApi.modifyMember(activity.employee,
				activity.employee.enterCode,
				UserSession.getInstance().token);
		try {
			if (ret != null) {
				activity.status = ret.getString("status");
				activity.respDesc = ret.getString("resp_desc");
			} else {
				activity.status = "1";
				activity.respDesc = activity
						.getString(R.string.enter_getenter_fail);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		activity.handler.sendEmptyMessage(1);
	}
}
