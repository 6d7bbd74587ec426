/*
 * Forwards the result to the education activity's handler as message 2, with the result as the
 * message object.
 */
package unnamed;

import com.ralreno.oncon.activity.EduExperienceDetailActivity;

public final class EduResultCallback implements LoadingDialogTask.DialogResultCallback {
    private EduExperienceDetailActivity activity;

    public EduResultCallback(EduExperienceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(ApiResult result) {
        EduExperienceDetailActivity.getHandler(this.activity).obtainMessage(2, result).sendToTarget();
    }
}
