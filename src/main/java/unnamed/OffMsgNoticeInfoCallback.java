/*
 * Hands a loading-dialog task result to the notice activity's handler as a message with what 3 and
 * the result as obj, for processing on the handler's looper.
 */
package unnamed;

import com.ralreno.oncon.activity.OffMsgNoticeActivity;

public final class OffMsgNoticeInfoCallback implements LoadingDialogTask.DialogResultCallback {
    private OffMsgNoticeActivity activity;

    public OffMsgNoticeInfoCallback(OffMsgNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(ApiResult result) {
        OffMsgNoticeActivity.getHandler(activity).obtainMessage(3, result)
                .sendToTarget();
    }
}
