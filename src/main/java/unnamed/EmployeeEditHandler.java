/*
 * Main-thread handler for the edit screen's save and delete results. Both cases hide the progress
 * and read status and respDesc from the activity. On success they set the tree's reload flag, open
 * the next screen and finish; otherwise they stay and toast the failure.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EmployeeDetailActivity;
import com.ralreno.oncon.activity.enterprise.EmployeeEditActivity;
import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;

/**
 * Handles save (message 1) and delete (message 2) results. status holds the status, with "0" as
 * success. respDesc is appended to the failure toast.
 */
public final class EmployeeEditHandler extends Handler {
	
	private EmployeeEditActivity activity;

	public EmployeeEditHandler(EmployeeEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
		case 1:
			activity.hideProgress();
			if("0".equals(activity.status)) {
				EnterpriseEditTreeActivity.needReload = true;
				// After a save the detail screen is reopened with the activity's employee object
				// under "employee_key", the same extra the detail screen sends to open this
				// editor.
				Intent intent = 
					new Intent(activity, EmployeeDetailActivity.class);
				intent.putExtra("employee_key", activity.employee);
				activity.startActivity(intent);
				activity.showToast(activity.getString(
						R.string.toast_enter_save_branch_suc));
				activity.finish();
			} else {
				activity.showToast(activity.getString(
						R.string.toast_enter_save_branch_fail)+activity.respDesc);
			}
			break;
		case 2:
			activity.hideProgress();
			if("0".equals(activity.status)) {
				EnterpriseEditTreeActivity.needReload = true;
				// After a delete, control goes back to the enterprise tree for the static
				// selectedEnterprise instead of to the detail screen.
				Intent intent = new Intent(activity, EnterpriseEditTreeActivity.class);
				intent.putExtra("enter_info", 
						EnterpriseEditTreeActivity.selectedEnterprise);
				activity.startActivity(intent);
				activity.showToastRes(R.string.toast_enter_del_branch_suc);
				activity.finish();
			} else {
				activity.showToast(activity.getString(
						R.string.toast_enter_save_branch_fail)+activity.respDesc);
			}
			break;
		}
	}
}
