/*
 * Deletes the conversation under a long-pressed row, then refreshes the activity's list and tells
 * the thread adapter that its data changed.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.AdapterView;

import com.ralreno.oncon.app.im.ui.IMListActivity;

final class DeleteConversationRunnable implements Runnable {
    private ContextMenuRunnable parent;
    private final MenuItem item;
    
    DeleteConversationRunnable(ContextMenuRunnable activityRunnable, MenuItem item) {
        super();
        this.parent = activityRunnable;
        this.item = item;
    }
    
    @Override
    public final void run() {
    	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The context menu info gives the row's list position, which removeRow converts to a
        // session index.
        removeRow(info.position);
        IMListActivity.refreshList(parent.activity);
        IMListActivity.getThreadAdapter(parent.activity).notifyDataSetChanged();
    }

    /** Deletes the conversation of a list row, here or on the main tabs' messages page. */
    static void removeRow(int position) {
        // position - 1 skips one leading list row, so row 1 maps to the first session key and row
        // 3 to the third.
        String sessionKey = (String) SessionManager.getInstance().getSessionKeys()
                .get(position - 1);
        SessionManager.getInstance().removeSession(sessionKey);
        // Unread notification state is cleared under the same key, so it does not outlive the
        // removed session.
        NotificationHelper.getInstance().clearUnread(sessionKey);
    }
}
