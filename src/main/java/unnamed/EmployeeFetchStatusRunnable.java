/*
 * Background job that calls the enterprise API's removeMember with the edited employee's id and
 * enterprise code and the session token. It stores the reply's status and resp_desc on the
 * activity. A null reply becomes status "1" with the enter_getenter_fail text. Either way, handler
 * message 2 is sent afterwards.
 */
package unnamed;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EmployeeEditActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 员工编辑
 */
public final class EmployeeFetchStatusRunnable implements Runnable {
	private EmployeeEditActivity activity;
	public EmployeeFetchStatusRunnable(EmployeeEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {

		JSONObject ret = activity.enterpriseApi.removeMember(activity.employee.empId,
				activity.employee.enterCode,
				UserSession.getInstance().token);
		if (ret != null) {
			try {
				activity.status = ret.getString("status");
				activity.respDesc = ret.getString("resp_desc");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			activity.handler.sendEmptyMessage(2);
		} else {
			activity.status = "1";
			activity.respDesc = activity
					.getString(R.string.enter_getenter_fail);
			activity.handler.sendEmptyMessage(2);
		}
	}
}
