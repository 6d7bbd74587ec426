/*
 * Runnable that posts the given list to the friend activity's UI handler as message 3 and then
 * hides the progress indicator on the UI thread.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.ralreno.oncon.activity.FriendActivity;

import java.util.ArrayList;

public final class FriendListUpdateTask implements Runnable {
    final FriendActivity activity;
    private final ArrayList list;

    public FriendListUpdateTask(FriendActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void run() {
        try {
            Message msg = Message.obtain();
            msg.obj     = list;
            msg.what    = 3;
            FriendActivity.getUiHandler(activity).sendMessage(msg);
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        } finally {
            // Because this is in finally, the progress indicator is hidden even when sending the
            // message throws.
            activity.runOnUiThread(new FriendListUpdateFinisher(this));
        }
    }
}
