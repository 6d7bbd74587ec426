/*
 * Hands a loading-dialog task result to the notice activity's handler as a message with what 1 and
 * the result as obj, for processing on that handler's looper.
 */
package unnamed;

import com.ralreno.oncon.activity.OffMsgNoticeActivity;

public final class OffMsgNoticeSmsModeCallback implements LoadingDialogTask.DialogResultCallback {
    private OffMsgNoticeActivity activity;

    public OffMsgNoticeSmsModeCallback(OffMsgNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(ApiResult result) {
        OffMsgNoticeActivity.getHandler(activity).obtainMessage(1, result).sendToTarget();
    }
}
