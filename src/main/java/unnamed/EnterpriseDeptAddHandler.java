/*
 * Handles the add-department result. EnterpriseDeptAddSubmitRunnable sends message 1 after writing
 * status and respDesc on the activity. The handler hides the progress and checks that status. On
 * success it flags the department tree for reload, shows a toast and closes the screen. On failure
 * it shows an alert whose confirm button only closes the alert.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseDeptAddActivity;
import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;

/**
 * 增加部门
 */
public final class EnterpriseDeptAddHandler extends Handler {
	private EnterpriseDeptAddActivity activity;
	public EnterpriseDeptAddHandler(EnterpriseDeptAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		// Message codes other than 1 fall through the switch and are ignored.
		switch (msg.what) {
			case 1 :
				activity.hideProgress();
				// Status "0" means the department was added.
				if ("0".equals(activity.status)) {
					EnterpriseEditTreeActivity.needReload = true;
					activity
							.showToastRes(R.string.toast_enter_add_branch_suc);
					// The tree screen's static mode decides how to return. MAIN sets result code 1
					// for the caller. LISTITEM starts a new EnterpriseEditTreeActivity with the
					// selected enterprise. Any other mode only finishes.
					if (EnterpriseEditTreeActivity.mode == EnterpriseEditTreeActivity.ViewMode.MAIN) {
						activity.setResult(1);
					} else if (EnterpriseEditTreeActivity.mode == EnterpriseEditTreeActivity.ViewMode.LISTITEM) {
						Intent intent = new Intent(activity, EnterpriseEditTreeActivity.class);

						intent.putExtra("enter_info",
								EnterpriseEditTreeActivity.selectedEnterprise);
						activity.startActivity(intent);
					}
					activity.finish();
				} else {
					// On failure, the reply description is appended to the failure text.
					new AlertDialog.Builder(activity)
							.setTitle(
									activity
											.getString(R.string.memo))
							.setMessage(
									activity
											.getString(R.string.toast_enter_add_branch_fail)
											+ activity.respDesc)
							.setPositiveButton(
									activity.getString(R.string.confirm),
									new EnterpriseDeptAddCancelListener(this))
							.show();
				}
				break;
		}
	}
}
