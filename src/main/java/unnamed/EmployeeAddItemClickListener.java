/*
 * Handles a pick in the department dialog on the add-employee screen: it closes the dialog, takes
 * the department at the clicked position and shows its name.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.enterprise.EmployeeAddActivity;

public final class EmployeeAddItemClickListener implements AdapterView.OnItemClickListener {

	private EmployeeAddActivity activity;
	public EmployeeAddItemClickListener(EmployeeAddActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.deptDialog.dismiss();
		// position indexes activity.departments, the same list the dialog's adapter shows, so the
		// two must not diverge.
		activity.department = activity.departments.get(position);
		activity.branchText.setText(activity.department.name);
	}
}
