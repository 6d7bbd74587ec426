/*
 * Dialog-task callback that forwards each ApiResult unchanged to the activity's handler as what
 * 100. The handler does any success check.
 */
package unnamed;

import com.ralreno.oncon.activity.TopContactActivity;

public final class TopContactResultCallback implements LoadingDialogTask.DialogResultCallback {
    private TopContactActivity activity;

    public TopContactResultCallback(TopContactActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onResult(ApiResult result) {
        TopContactActivity.getHandler(this.activity).obtainMessage(100, result).sendToTarget();
    }
}
