/*
 * Runnable that runs the frequent-contact check for one user and posts the result to the detail
 * activity's handler as message 17.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.FriendDetailActivity;

public final class FriendDetailFetchTask implements Runnable {
    private FriendDetailActivity activity;
    private final String userId;

    public FriendDetailFetchTask(FriendDetailActivity activity, String userId) {
        this.activity   = activity;
        this.userId     = userId;
    }

    @Override
    public final void run() {
        ApiResult result    = new ImApiClient(activity).checkFrequentContact(userId);
        // A null result posts nothing, so the handler only receives message 17 with a non-null
        // result.
        if (result != null) {
            Message message = FriendDetailActivity.messageHandler(activity).obtainMessage(17, result);
            message.sendToTarget();
        }
    }
}
