/*
 * Closes the edit-department screen on click by calling finish directly, without going through
 * onBackPressed.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.enterprise.EnterpriseDeptEditActivity;

/**
 * 编辑部门
 */
public final class EnterpriseDeptEditBackClickListener implements View.OnClickListener {
	private EnterpriseDeptEditActivity activity;
	public EnterpriseDeptEditBackClickListener(EnterpriseDeptEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final  void onClick(View v) {
		activity.finish();
	}
}
