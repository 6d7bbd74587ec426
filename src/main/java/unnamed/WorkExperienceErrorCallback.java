/*
 * Sends the result to the activity's handler as what 2, with the result as obj, whatever its code
 * is. obtainMessage followed by sendToTarget queues it on that handler.
 */
package unnamed;

import com.ralreno.oncon.activity.WorkExperienceDetailActivity;

public final class WorkExperienceErrorCallback implements
        LoadingDialogTask.DialogResultCallback {

    private WorkExperienceDetailActivity activity;

    public WorkExperienceErrorCallback(
            WorkExperienceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(ApiResult result) {
        WorkExperienceDetailActivity.getHandler(this.activity)
                .obtainMessage(2, result).sendToTarget();
    }

}
