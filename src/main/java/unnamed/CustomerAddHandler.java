/*
 * Handles the result of adding a customer on the handler's thread. For message 1 it hides the
 * progress indicator and reads the statusCode and responseDesc left on the activity. "0" shows
 * success, returns result 1 and finishes the activity; any other code shows the failure text with
 * the description appended.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.contact.customer.CustomerAddActivity;

public final class CustomerAddHandler extends Handler {
    private CustomerAddActivity activity;

    public CustomerAddHandler(final CustomerAddActivity activity) {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1:
                activity.hideProgress();
                if ("0".equals(activity.statusCode)) {
                    activity
                            .showToastRes(R.string.toast_enter_add_branch_suc);
                    activity.setResult(1);
                    activity.finish();
                } else {
                    activity
                            .showToast(activity
                                    .getString(R.string.toast_enter_add_branch_fail)
                                    + activity.responseDesc);
                }
                break;
        }

    }
}
