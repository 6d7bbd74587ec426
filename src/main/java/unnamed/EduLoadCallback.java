/*
 * Forwards the loaded result to the education activity's handler as message 1, with the result as
 * the message object.
 */
package unnamed;

import com.ralreno.oncon.activity.EduExperienceDetailActivity;

public final class EduLoadCallback implements LoadingDialogTask.DialogResultCallback {
    private EduExperienceDetailActivity activity;

    public EduLoadCallback(EduExperienceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(ApiResult result) {
        EduExperienceDetailActivity.getHandler(this.activity).obtainMessage(1, result).sendToTarget();
    }
}
