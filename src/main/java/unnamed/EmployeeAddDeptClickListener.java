/*
 * Opens the department picker on the add-employee screen: it reloads the departments that share
 * the current department's enterprise code and shows a new DeptChooseDialog over them.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.enterprise.EmployeeAddActivity;

public final class EmployeeAddDeptClickListener implements View.OnClickListener {
	
	private EmployeeAddActivity activity;

	public EmployeeAddDeptClickListener(EmployeeAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Stored on the activity because the item click listener later indexes this same list by
		// the clicked position.
		activity.departments = EmployeeAddActivity.getDataStore(activity).queryDeptsByEnterCode(activity.department.enterCode);
		activity.deptDialog = new DeptChooseDialog(
				activity, activity.departments, activity.itemClickListener);
		activity.deptDialog.show();
	}
}
