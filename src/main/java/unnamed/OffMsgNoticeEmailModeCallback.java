/*
 * Hands a loading-dialog task result to the notice activity's handler as a message with what 2 and
 * the result as obj, so the handler processes it on its own looper.
 */
package unnamed;

import com.ralreno.oncon.activity.OffMsgNoticeActivity;

public final class OffMsgNoticeEmailModeCallback implements LoadingDialogTask.DialogResultCallback {
    private OffMsgNoticeActivity activity;

    public OffMsgNoticeEmailModeCallback(OffMsgNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(ApiResult result) {
        OffMsgNoticeActivity.getHandler(activity).obtainMessage(2, result)
                .sendToTarget();
    }
}
