/*
 * Moves to the UI thread to delete the conversation picked from a context menu. It passes itself
 * to DeleteConversationRunnable, which reaches the activity through the activity field.
 */
package unnamed;

import android.view.MenuItem;

import com.ralreno.oncon.app.im.ui.IMListActivity;

/**
 * 删除会话项
 */
public final class ContextMenuRunnable implements Runnable {
    final IMListActivity activity;
    private final MenuItem item;

    public ContextMenuRunnable(IMListActivity activity2, MenuItem item) {
        super();
        this.activity = activity2;
        this.item = item;
    }

    @Override
    public final void run() {
        this.activity.runOnUiThread(new DeleteConversationRunnable(this,
                item));
    }
}
