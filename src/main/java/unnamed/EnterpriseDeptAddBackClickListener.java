/*
 * Closes the add-department screen on click by calling finish directly, without going through
 * onBackPressed.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.enterprise.EnterpriseDeptAddActivity;

public final class EnterpriseDeptAddBackClickListener implements View.OnClickListener {
	private EnterpriseDeptAddActivity activity;
	public EnterpriseDeptAddBackClickListener(EnterpriseDeptAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
