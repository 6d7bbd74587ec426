/*
 * Runs on the UI thread and turns message codes from the tree screen's tasks into screen changes,
 * and each handled code first hides the progress. 1000 rebuilds the tree from a loaded root. 1001
 * and 1002 answer EnterpriseEditTreeRequestTask: the first reloads the enterprises and the second
 * toasts the failure with respDesc. 1003, 2001 and 2003 put a fixed message into the shared
 * warningDialog. 2002 decides whether loading goes on, and it needs a selected enterprise whose
 * authority is "1" before DeptLoadTask starts.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;

public final class EnterpriseEditTreeHandler extends Handler {
    private EnterpriseEditTreeActivity activity;

    public EnterpriseEditTreeHandler(EnterpriseEditTreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1000: {
                activity.hideProgress();
                // The tree is emptied and given the loaded root (msg.obj) here, on the UI thread.
                activity.treeNodes.clear();
                // A null msg.obj leaves the list with no rows.
                if (msg.obj != null) {
                    activity.treeNodes.add((Dept) msg.obj);
                }
                // The adapter is created once over treeNodes and attached to treeList. Later loads
                // change treeNodes in place and only notify, so treeNodes must stay the same list
                // object.
                if (EnterpriseEditTreeActivity.getAdapter(activity) == null) {
                    EnterpriseEditTreeActivity.setAdapter(activity, new DepartmentTreeAdapter(
                            activity, R.layout.enter_edit_item,
                            activity.treeNodes));

                    activity.treeList.setAdapter(EnterpriseEditTreeActivity
                            .getAdapter(activity));
                } else {
                    EnterpriseEditTreeActivity.getAdapter(activity).notifyDataSetChanged();
                }
            }
            break;
            case 1001:

                activity.hideProgress();
                activity.loadEnterprises();

                break;
            case 1002:
                activity.hideProgress();
                activity.showToast(activity.getString(R.string.toast_enter_del_branch_fail)+activity.respDesc);
                break;
            case 1003:
                activity.hideProgress();
                // The one warningDialog is reused and its text is replaced only while it is
                // hidden, so a warning that arrives while another is shown is dropped.
                if (activity.warningDialog != null && !activity.warningDialog.isShowing()) {
                    activity.warningDialog.setMessage(activity.getString(R.string.enter_error_servernoresponse));
                    activity.warningDialog.show();
                }
                break;
            case 2001:
                activity.hideProgress();
                if (activity.warningDialog != null && !activity.warningDialog.isShowing()) {
                    activity.warningDialog.setMessage(activity.getString(R.string.enter_getenter_null));
                    activity.warningDialog.show();
                }
                break;
            case 2002:
                activity.hideProgress();
                // There are three outcomes: no selected enterprise, authority "1" (which starts
                // loading), or any other authority, null included because the test is
                // "1".equals(...).
                if (EnterpriseEditTreeActivity.selectedEnterprise == null) {
                    if (activity.warningDialog != null && !activity.warningDialog.isShowing()) {
                        activity.warningDialog.setMessage(activity.getString(R.string.enter_getenter_noone));
                        activity.warningDialog.show();
                    }
                } else if ("1".equals(EnterpriseEditTreeActivity.selectedEnterprise.authority)) {
                    // DeptLoadTask is an inner class of the activity, so it is built through that
                    // instance, and it is started with an empty argument array.
                    activity.new DeptLoadTask().execute(new String[0]);
                } else {
                    if (activity.warningDialog != null && !activity.warningDialog.isShowing()) {
                        activity.warningDialog.setMessage(activity.getString(R.string.enter_no_authority));
                        activity.warningDialog.show();
                    }
                }
                break;
            case 2003:
                activity.hideProgress();
                if (activity.warningDialog != null && !activity.warningDialog.isShowing()) {
                    activity.warningDialog.setMessage(activity.getString(R.string.enter_getenter_fail));
                    activity.warningDialog.show();
                }
                break;

            default:
                break;
        }
    }
}
