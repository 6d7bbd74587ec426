/*
 * Opens the edit screen for the employee shown on the detail screen, passing it under the
 * "employee_key" extra, the same key the edit handler uses to reopen the detail screen after a
 * save.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.enterprise.EmployeeDetailActivity;
import com.ralreno.oncon.activity.enterprise.EmployeeEditActivity;

public final class EmployeeDetailEditClickListener implements View.OnClickListener {

	private EmployeeDetailActivity activity;

	public EmployeeDetailEditClickListener(EmployeeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, EmployeeEditActivity.class);
		intent.putExtra("employee_key", activity.employee);
		activity.startActivity(intent);
	}
}
