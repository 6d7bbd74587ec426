/*
 * Reports the results of saving (message 1) or deleting (message 2) a customer on the handler's
 * thread, after hiding the progress indicator. Both read the statusCode and responseDesc that the
 * worker set on the activity before sending. Status "0" means success, and any other code shows
 * the failure text with the description appended.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.contact.customer.CustomerEditActivity;
import com.ralreno.oncon.app.contact.customer.OrgActivity;

public final class CustomerEditHandler extends Handler {
    private CustomerEditActivity activity;

    public CustomerEditHandler(final CustomerEditActivity activity) {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1:
                // 保存个人信息
                activity.hideProgress();
                if ("0".equals(activity.statusCode)) {
                    activity.showToast(activity.
                            getString(R.string.toast_enter_save_branch_suc));
                    // The updated employee goes back to the caller under "employee_key", with
                    // result code 1.
                    activity.setResult(1, new Intent().putExtra(
                            "employee_key", activity.employee));
                    activity.finish();
                } else {
                    activity.showToast(activity
                                    .getString(R.string.toast_enter_save_branch_fail)
                                    + activity.responseDesc);
                }
                break;
            case 2:
                activity.hideProgress();
                if ("0".equals(activity.statusCode)) {
                    // After a delete, the org screen opens before this activity finishes, because
                    // the deleted customer has no detail left to return to.
                    Intent intent = new Intent(activity,
                            OrgActivity.class);
                    activity.startActivity(intent);
                    activity
                            .showToastRes(R.string.toast_enter_del_branch_suc);
                    activity.finish();
                } else {
                    activity
                            .showToast(activity
                                    .getString(R.string.toast_enter_del_branch_fail)
                                    + activity.responseDesc);
                }
                break;
        }

    }
}
