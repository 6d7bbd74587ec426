/*
 * Forwards every loading-dialog result, whatever its code, to the friend detail handler as message
 * 16 with the ApiResult attached.
 */
package unnamed;

import com.ralreno.oncon.activity.FriendDetailActivity;

public final class FriendDetailResultListener implements LoadingDialogTask.DialogResultCallback {
    private FriendDetailActivity activity;

    public FriendDetailResultListener(FriendDetailActivity activity) {
        this.activity   = activity;
    }

    @Override
    public final void onResult(ApiResult result) {
        FriendDetailActivity.messageHandler(activity).obtainMessage(16, result).sendToTarget();
    }
}
