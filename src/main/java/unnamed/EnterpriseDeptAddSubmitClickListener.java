/*
 * Validates the form and starts the add-department request. An empty or all-whitespace name shows
 * a toast. With no network, an alert is shown. Otherwise a progress is shown and
 * EnterpriseDeptAddSubmitRunnable runs on a new thread, which reports back through handler message
 * 1.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseDeptAddActivity;

/**
 * 增加部门
 */
public final class EnterpriseDeptAddSubmitClickListener implements View.OnClickListener {
	/**
	 * Package-visible so the submit runnable can read the form and write results through it.
	 */
	EnterpriseDeptAddActivity activity;

	public EnterpriseDeptAddSubmitClickListener(EnterpriseDeptAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		String deptName = activity.nameEdit.getText().toString().trim();
		if ("".equals(deptName)) {
			activity.showToastRes(R.string.empty_enter_deptname);
		} else {
			if (activity.networkHelper.isNetworkAvailable()) {
				activity.showProgress(R.string.toast_enter_adding_branch, false);
				Thread thread = new Thread(new EnterpriseDeptAddSubmitRunnable(this));
				thread.start();
			} else {
				new AlertDialog.Builder(activity)
						.setTitle(activity.getString(R.string.memo))
						.setMessage(
								activity.getString(R.string.im_warning_network_check))
						.setPositiveButton(activity.getString(R.string.confirm),
								new EnterpriseDeptAddNetworkCancelListener(this)).show();
			}
		}
	}
}
