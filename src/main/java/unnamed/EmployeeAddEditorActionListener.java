/*
 * Editor action handler for the add-employee form: an Enter key press dismisses the popup through
 * BaseActivity and consumes the action.
 */
package unnamed;

import com.ralreno.oncon.activity.BaseActivity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ralreno.oncon.activity.enterprise.EmployeeAddActivity;

public final class EmployeeAddEditorActionListener implements TextView.OnEditorActionListener {

	private EmployeeAddActivity activity;

	public EmployeeAddEditorActionListener(EmployeeAddActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// An action sent without a key event has a null event; it returns false so the default
		// handling runs.
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			BaseActivity.dismissPopup(activity);
			return true;
        }
		return false;
	}
}
