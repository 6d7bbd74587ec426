/*
 * Checks the edit form in order before saving. A parent equal to the department itself gives an
 * alert. An empty trimmed name gives a toast. Missing network gives an alert. Only when all three
 * checks pass is a progress shown and EnterpriseDeptEditSaveRunnable started on a new thread. Its
 * result returns through handler message 1.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseDeptEditActivity;

/**
 * 编辑部门
 */
public final class EnterpriseDeptEditSaveClickListener implements View.OnClickListener {
	/**
	 * Package-visible so the save runnable can read the form and write results through it.
	 */
	EnterpriseDeptEditActivity activity;
	public EnterpriseDeptEditSaveClickListener(EnterpriseDeptEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// a department cannot be its own parent
		if(activity.deptId.equals(activity.parentDept.id)){
			new AlertDialog.Builder(activity)
			.setTitle(activity.getString(R.string.memo))
			.setMessage(
					activity.getString(R.string.enter_modifydept_parentwrong))
			.setPositiveButton(
					activity.getString(R.string.confirm),
					new EnterpriseDeptEditParentWrongCancelListener(this)).show();
		} else {
			String deptName = activity.nameEdit.getText().toString().trim();
			if ("".equals(deptName)) {
				activity.showToastRes( R.string.empty_enter_deptname);
			} else {
				if (EnterpriseDeptEditActivity.getNetworkHelper(activity).isNetworkAvailable()) {
					activity.showProgress(R.string.toast_enter_saveing_branch, false);
					Thread thread = new Thread(new EnterpriseDeptEditSaveRunnable(this));
					thread.start();
				} else {
					new AlertDialog.Builder(activity)
							.setTitle(activity.getString(R.string.memo))
							.setMessage(
									activity
											.getString(R.string.im_warning_network_check))
							.setPositiveButton(
									activity.getString(R.string.confirm),
									new EnterpriseDeptEditNetworkCancelListener(this)).show();
				}
			}
		}
	}
}
