/*
 * Maps the checked radio button to the activity's sex code. radioMale gives "1" and radioFemale
 * gives "0". Any other id keeps the previous value. EmployeeSaveRunnable later copies this code
 * into the employee.
 */
package unnamed;

import android.widget.RadioGroup;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EmployeeEditActivity;

public final class EmployeeGenderChangeListener implements RadioGroup.OnCheckedChangeListener {
	private EmployeeEditActivity activity;
	public EmployeeGenderChangeListener(EmployeeEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.radioMale) {
			activity.sex = "1";
		} else if (checkedId == R.id.radioFemale) {
			activity.sex = "0";
		}

	}
}
