/*
 * Confirm action of the sync tip dialog: it runs the contact sync on the list view held by the
 * owning click listener, with the given context.
 */
package unnamed;

import android.content.Context;

import com.ralreno.oncon.activity.friendcircle.FriendCircleListView;

final class SyncConfirmCallback implements TipDialogCallback {
    private final Context context;
    private SyncClickListener owner;

    SyncConfirmCallback(final SyncClickListener owner, final Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onConfirm() {
        FriendCircleListView.syncContacts(this.owner.listView, this.context);
    }
}
