/*
 * On each click, reloads the departments of the edited department's enterprise and builds a new
 * DeptChooseDialog over that list, with the activity's item listener. Then it shows the dialog.
 * Rebuilding each time keeps the dialog rows and activity.branches in step for the item listener.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.enterprise.EnterpriseDeptEditActivity;

/**
 * 选择部门
 */
public final class EnterpriseDeptEditParentClickListener implements View.OnClickListener {
	private EnterpriseDeptEditActivity activity;
	public EnterpriseDeptEditParentClickListener(EnterpriseDeptEditActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(final View v) {
		activity.branches = EnterpriseDeptEditActivity.getDeptManager(activity).queryDeptsByEnterCode( activity.deptInfo.enterCode);
		activity.branchListAdapter = new DeptChooseDialog(activity,
				activity.branches,  activity.itemClickListener);
		activity.branchListAdapter.show();
	}
}
