/*
 * Queues what 1 on the activity's handler with the result as obj, without checking the result's
 * code, so the receiver decides what the result means.
 */
package unnamed;

import com.ralreno.oncon.activity.WorkExperienceDetailActivity;

public final class WorkExperienceSuccessCallback implements
        LoadingDialogTask.DialogResultCallback {

    private WorkExperienceDetailActivity activity;

    public WorkExperienceSuccessCallback(
            WorkExperienceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(ApiResult result) {
        WorkExperienceDetailActivity.getHandler(this.activity)
                .obtainMessage(1, result).sendToTarget();
    }

}
