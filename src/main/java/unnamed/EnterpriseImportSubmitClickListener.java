/*
 * Starts the import of the picked contacts. An empty selection or a lost network is refused with a
 * toast; otherwise the progress is shown and EnterpriseImportRequestTask runs on a new thread.
 */
package unnamed;

import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseImportContactActivity;
import com.ralreno.oncon.api.core.im.network.NetworkStatusCheck;

public final class EnterpriseImportSubmitClickListener implements View.OnClickListener {
    /**
     * Package-private because EnterpriseImportRequestTask reads the activity through this
     * listener.
     */
    EnterpriseImportContactActivity activity;

    public EnterpriseImportSubmitClickListener(EnterpriseImportContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.selectedEmployees.size() == 0) {
            activity.showToast("您还没有选中联系人");
            return;
        }
        // The network check comes before showProgress, so no progress is shown when offline.
        if (!NetworkStatusCheck.isNetworkConnected(activity)) {
            activity.showToastRes(R.string.im_warning_network_check2);
            return;
        }
        activity.showProgress(R.string.toast_enter_import_emp, false);
        Thread thread = new Thread(new EnterpriseImportRequestTask(EnterpriseImportSubmitClickListener.this));
        thread.start();
    }
}
