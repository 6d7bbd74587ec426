/*
 * Forwards every loading-dialog result, success or failure, to the organization activity's handler
 * as message 1003 with the ApiResult attached, so the code check is left to the handler.
 */
package unnamed;

import com.ralreno.oncon.activity.ChooseOrganizationActivity;

public final class ChooseOrganizationRefreshListener implements LoadingDialogTask.DialogResultCallback {
    private ChooseOrganizationActivity activity;

    public ChooseOrganizationRefreshListener(ChooseOrganizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(ApiResult result) {
        ChooseOrganizationActivity.getHandler(activity).obtainMessage(1003, result).sendToTarget();
    }
}
