/*
 * Handles a pick in the branch chooser: the chosen Dept becomes currentDept, deptChooser is
 * dismissed and performAction runs. Position 0 is refused with a toast while pendingAction is 2 or
 * 3, and the chooser then stays open.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;

public final class EnterpriseEditTreeItemClickListener implements AdapterView.OnItemClickListener {
    private EnterpriseEditTreeActivity activity;

    public EnterpriseEditTreeItemClickListener(EnterpriseEditTreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            if (activity.pendingAction == 2) {
                activity.showToastRes(R.string.enter_error_del_enter);
            } else if (activity.pendingAction == 3) {
                activity.showToastRes(R.string.enter_error_modify_enter);
            } else {
                activity.deptChooser.dismiss();
                // The row position indexes branchList directly, so the chooser must list
                // branchList in the same order.
                activity.currentDept = activity.branchList.get(position);
                activity.performAction();
            }
        } else {
            activity.deptChooser.dismiss();
            activity.currentDept = activity.branchList.get(position);
            activity.performAction();
        }
    }
}
