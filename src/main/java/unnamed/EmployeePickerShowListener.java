/*
 * Shows the activity's department dialog on click. The show call is skipped while the dialog is
 * already showing, so repeated taps have no effect.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.enterprise.EmployeeEditActivity;

/**
 * 员工编辑
 */
public final class EmployeePickerShowListener implements View.OnClickListener {
	private EmployeeEditActivity activity;
	public EmployeePickerShowListener(EmployeeEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!activity.deptDialog.isShowing()) {
			activity.deptDialog.show();
		}
	}
}
