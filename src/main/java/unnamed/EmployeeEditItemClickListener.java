/*
 * Handles a pick in the department dialog on the employee edit screen: it closes the dialog, takes
 * the department at the clicked position and shows its name.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.oncon.activity.enterprise.EmployeeEditActivity;

public final class EmployeeEditItemClickListener implements AdapterView.OnItemClickListener {
	
	private EmployeeEditActivity activity;

	public EmployeeEditItemClickListener(EmployeeEditActivity activity) {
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
