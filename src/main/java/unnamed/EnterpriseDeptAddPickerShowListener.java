/*
 * Shows the activity's branch dialog on click. The show call is skipped while the dialog is
 * already showing, so repeated taps have no effect.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.enterprise.EnterpriseDeptAddActivity;

public final class EnterpriseDeptAddPickerShowListener implements View.OnClickListener {
	private EnterpriseDeptAddActivity activity;
	public EnterpriseDeptAddPickerShowListener(EnterpriseDeptAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		if (!activity.branchListAdapter.isShowing()) {
			activity.branchListAdapter.show();
		}
	}
}
