/*
 * Replaces the registered-friend list with the contact store's matches for the search box text,
 * then posts a UI refresh.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.activity.FriendActivity;

public final class FriendSearchRunnable implements Runnable {

    final FriendActivity activity;

    public FriendSearchRunnable(FriendActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        try {
            FriendActivity.getRegisteredFriendList(this.activity).clear();
            FriendActivity.getRegisteredFriendList(this.activity).addAll(this.activity.contactStore.searchContacts(FriendActivity.getSearchBar(this.activity).searchEdit.getText().toString()));
        } catch (Exception e) {
            Log.e("com.example.app", e.getMessage(), e);
        } finally {
            // Because this is in finally, the adapter refresh and progress hide run even when the
            // search throws.
            this.activity.runOnUiThread(new FriendSearchUpdateRunnable(this));
        }

    }
}
