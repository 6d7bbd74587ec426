/*
 * Handles OrgActivity's loading and error messages. It hides progress and shows server or failure
 * notices. When a department list arrives, it fills the shared item list, creates or refreshes the
 * OrgTreeAdapter, copies the department context into it, and starts the authority check.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.contact.customer.OrgActivity;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;

public final class OrgActivityHandler extends Handler {
    private OrgActivity activity;
    
    
    public OrgActivityHandler(OrgActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1003:
                activity.hideProgress();
                // The error dialog is reused and shown only if it exists and is not already
                // showing.
                if (activity.dialog != null && !activity.dialog.isShowing()) {
                    activity.dialog.setMessage(activity.getString(R.string.enter_error_servernoresponse));
                    activity.dialog.show();
                    return;
                }
                return;
            case 1000:
                activity.hideProgress();
                // Clearing and refilling the same list object keeps an existing adapter's
                // reference valid, so notifyDataSetChanged is enough on later loads.
                OrgActivity.getItems(activity).clear();
                OrgActivity.getItems(activity).addAll((ArrayList) msg.obj);
                if (OrgActivity.getAdapter(activity) == null) {
                    OrgActivity.setAdapter(activity, new OrgTreeAdapter(activity, OrgActivity.getItems(activity)));
                    OrgActivity.getListView(activity).setAdapter(OrgActivity.getAdapter(activity));
                } else {
                    OrgActivity.getAdapter(activity).notifyDataSetChanged();
                }
                // Department data is copied on every load, because EmployeeEditClickListener reads
                // it from the adapter.
                OrgActivity.getAdapter(activity).deptName = activity.deptName;
                OrgActivity.getAdapter(activity).deptId = activity.deptId;
                OrgActivity.getAdapter(activity).enterCode = activity.enterCode;
                activity.new AuthorityCheckTask().execute(new String[0]);
                return;
            case 1002:
                activity.hideProgress();
                activity.showToastRes(R.string.toast_enter_del_branch_fail);
                return;
            // Shows the add icon in the title bar once this message arrives.
            case 1005:
                ((TitleView) activity.findViewById(R.id.title)).setRightImage(R.drawable.ic_add_contact);
                return;
            case 1004:
                activity.showToastRes(R.string.get_operate_authority_fail);
                return;
            case 1001:
                activity.hideProgress();
                // Hides the progress indicator, then reloads the current department.
                activity.loadDepartment();
                return;
        }
    }
}
