/*
 * Loads the saved registered-friend list for the current user and replaces the activity's list
 * contents with it. A null load leaves the list as it was.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.activity.FriendActivity;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

public final class FriendCacheLoadRunnable implements Runnable {
    private FriendActivity activity;

    public FriendCacheLoadRunnable(FriendActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        try {
            ArrayList list = new ArrayList();
            UserSession session = UserSession.getInstance();
            // The cache key is per user: REGISTERED_CACHE_KEY, "_", then the user id. For example, id
            // 42 gives "<REGISTERED_CACHE_KEY>_42".
            String key = ActivityRoutes.REGISTERED_CACHE_KEY + "_" + session.userId;
            list = (ArrayList) AppUtils.loadObject(key, MyApplication.getInstance());
            if (list != null) {
                FriendActivity.getRegisteredFriendList(this.activity).clear();
                FriendActivity.getRegisteredFriendList(this.activity).addAll(list);
            }
        } catch (Exception e) {
            // Any failure during the load or copy is logged and otherwise ignored.
            Log.e("com.example.app", e.getMessage(), e);
        }

    }
}
