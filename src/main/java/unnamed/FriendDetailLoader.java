/*
 * Runnable that fetches a friend's details when the network is available and passes a successful
 * payload to the detail activity's handler.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.FriendDetailActivity;

public final class FriendDetailLoader implements Runnable {
    private FriendDetailActivity activity;
    private final String userId;

    public FriendDetailLoader(FriendDetailActivity activity, String userId) {
        this.activity   = activity;
        this.userId     = userId;
    }

    @Override
    public final void run() {
        // When there is no connection, nothing is fetched and nothing is posted.
        if (activity.networkChecker.isConnected()) {
            ApiResult result    = activity.avatarLoader.fetchFriendInfo(userId);

            // Only code "0" is posted, as message 13, and the message carries the result payload,
            // not the ApiResult itself.
            if (result != null && result.code != null && "0".equals(result.code)) {
                Message message = new Message();
                message.what    = 13;
                message.obj     = result.getResult();
                FriendDetailActivity.messageHandler(activity).sendMessage(message);
            }
        }
    }
}
