/*
 * Main-thread handler that finishes the add-employee flow once the save task posts message 1. It
 * reads the values the task left on the activity and hides the progress. On success it marks the
 * enterprise tree for reload and leaves the screen; on failure it stays on the form and shows the
 * reason.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EmployeeAddActivity;
import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;

/**
 * Handles message 1 after an add. status holds the returned status, with "0" meaning success.
 * respDesc is appended to the failure toast.
 */
public final class EmployeeAddHandler extends Handler {
	
	private EmployeeAddActivity activity;

	public EmployeeAddHandler(EmployeeAddActivity activity) {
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
				activity.showToastRes(R.string.toast_enter_add_branch_suc);
				// MAIN mode returns result code 1 to the caller, while LISTITEM mode opens a fresh
				// tree screen for the static selectedEnterprise; in every branch the activity is
				// then finished.
				if(EnterpriseEditTreeActivity.mode == EnterpriseEditTreeActivity.ViewMode.MAIN){
					activity.setResult(1);
					activity.finish();
				} else if(EnterpriseEditTreeActivity.mode == EnterpriseEditTreeActivity.ViewMode.LISTITEM) {
					Intent intent = new Intent(activity, EnterpriseEditTreeActivity.class);
					intent.putExtra("enter_info", 
							EnterpriseEditTreeActivity.selectedEnterprise);
					activity.startActivity(intent);
				}
				activity.finish();
			} else {
				activity.showToast(activity.getString(
						R.string.toast_enter_add_branch_fail)+activity.respDesc);
			}
			break;
		}
	}
}
