/*
 * Receives field changes from CustomerInfoLoader for the detail screen. Each key and value pair is
 * stored in the app controller, and the key is shown in the label row.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.enterprise.EmployeeDetailActivity;
import com.ralreno.oncon.application.MyApplication;

public final class EmployeeDetailCallback implements CustomerInfoLoader.FieldChangeListener {
	
	private EmployeeDetailActivity activity;

	public EmployeeDetailCallback(EmployeeDetailActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public final void onFieldChanged(String key, String value) {
		MyApplication.getInstance().appController.setValue(value, key);
		// key must not be null, or equals throws; an empty key hides the row with INVISIBLE, so
		// its space stays in the layout.
		if (!key.equals("")) {
			activity.labelLayout.setVisibility(View.VISIBLE);
			EmployeeDetailActivity.getLabelText(activity).setText(key);
		} else {
			activity.labelLayout.setVisibility(View.INVISIBLE);
		}
	}
}
