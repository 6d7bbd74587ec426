/*
 * Keeps the add-employee activity's sex field in step with the gender radio group, storing "1" for
 * male and "0" for female; any other checked id, including -1 when the group is cleared, leaves
 * the previous value.
 */
package unnamed;

import android.widget.RadioGroup;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EmployeeAddActivity;

public final class EmployeeAddGenderListener implements RadioGroup.OnCheckedChangeListener {
	
	private EmployeeAddActivity activity;

	public EmployeeAddGenderListener(EmployeeAddActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.radioMale) {
			activity.sex = "1";
		} else if (checkedId == R.id.radioFemale) {
			activity.sex = "0";
		}
	}
}
