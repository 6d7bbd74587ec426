/*
 * Runnable that saves a new employee. It reads the form fields, appends the built Employee to the
 * activity's list and sends that list through the enterprise API for the chosen department. It
 * then records the status and description on the activity before posting message 1 to its handler.
 */
package unnamed;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EmployeeAddActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class EmployeeAddSaveTask implements Runnable {

	private EmployeeAddActivity activity;
	public EmployeeAddSaveTask(EmployeeAddActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		JSONObject jsonObject = null;
		String name = activity.nameEdit.getText().toString().trim();
		String mobile = activity.mobileEdit.getText().toString().trim();
		String email = activity.emailEdit.getText().toString().trim();
		String idString = activity.idEdit.getText().toString().trim();
		int id = 0;
		Employee employee = new Employee();
		employee.name = name;
		employee.mobile = mobile;
		employee.email = email;
		// A blank or non-numeric sort number is caught and leaves id at 0: "abc" gives sortNo 0,
		// "12" gives 12.
		try {
			id = Integer.parseInt(idString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		employee.sortNo = id;
		employee.sex = activity.sex;
		activity.employees.add(employee);
		jsonObject = activity.enterpriseApi
		.addMembers(
				activity.employees, 
				activity.department.id, 
				activity.department.enterCode,
				UserSession.getInstance().mobile);
		
		try {
			if(jsonObject != null) {
				activity.status = jsonObject.getString("status");
				activity.respDesc = jsonObject.getString("resp_desc");
			} else {
				activity.status = "1";
				activity.respDesc = activity.getString(R.string.enter_getenter_fail);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Posted last so the handler reads status and respDesc only after they are set.
		activity.handler.sendEmptyMessage(1);
	}

}
