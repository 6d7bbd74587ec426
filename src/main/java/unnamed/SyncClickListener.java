/*
 * When the user's personal contacts are already marked as synced, a tap runs the sync through the
 * list view at once. Otherwise a tip dialog asks first, and its confirm callback runs the same
 * sync.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.friendcircle.FriendCircleListView;
import com.ralreno.oncon.application.MyApplication;

public final class SyncClickListener implements View.OnClickListener {
    FriendCircleListView listView;
    private final Context context;

    public SyncClickListener(final FriendCircleListView listView, final Context context) {
        this.listView = listView;
        this.context = context;
    }

    @Override
    public final void onClick(final View view) {
        // The sync flag is keyed by the user id followed by "_sync_personalcontact", so each user
        // has a separate flag.
        if (MyApplication.getInstance().appController.isSynced(UserSession.getInstance().userId + "_sync_personalcontact")) {
            FriendCircleListView.syncContacts(this.listView, this.context);
        } else {
            AppUtils.showTipDialog(this.context, R.string.enter_into_connections_alert, R.string.confirm, R.string.dialog_cancel, false, new SyncConfirmCallback(this, this.context));
        }
    }
}
