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
        // Session keys are indexed one below the list position, so list position 1 is the first
        // key.
        String sessionKey = (String) SessionManager.getInstance().getSessionKeys()
                .get(info.position - 1);
        // The session is removed and its unread count cleared before the list is rebuilt and
        // redrawn.
        SessionManager.getInstance().removeSession(sessionKey);
        NotificationHelper.getInstance().clearUnread(sessionKey);
        IMListActivity.refreshList(parent.activity);
        IMListActivity.getThreadAdapter(parent.activity).notifyDataSetChanged();
    }
}
