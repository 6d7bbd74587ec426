/*
 * Runnable that copies the cached friend list into the activity's list, sends message 1 to the UI
 * handler, and then has the progress indicator hidden on the UI thread. The finisher reads the
 * activity field, which is package-visible for that reason.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.activity.FriendActivity;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

/**
 * Loads the friend list cached under the list key plus the user id.
 */
public final class FriendListLoadTask implements Runnable {
    final FriendActivity activity;

    public FriendListLoadTask(FriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            ArrayList list  = (ArrayList)AppUtils.loadObject(ActivityRoutes.CONTACTS_CACHE_KEY + "_" + UserSession.getInstance().userId, MyApplication.getInstance());
            // When nothing is cached, the current list is left unchanged, but message 1 is still
            // sent.
            if (list != null) {
                FriendActivity.getFriendList(activity).clear();
                FriendActivity.getFriendList(activity).addAll(list);
            }

            FriendActivity.getUiHandler(activity).sendEmptyMessage(1);
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        } finally {
            // Because this is in finally, progress is hidden even when loading or the cast throws;
            // it is posted to the UI thread because it touches views.
            activity.runOnUiThread(new FriendListLoadFinisher(this));
        }
    }
}
