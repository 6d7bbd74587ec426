/*
 * On the UI thread, gives the adapter the refreshed friend list and redraws it if an adapter
 * exists. It always hides the progress indicator.
 */
package unnamed;

import com.ralreno.oncon.activity.FriendActivity;

final class FriendSearchUpdateRunnable implements Runnable {

    private FriendSearchRunnable owner;

    FriendSearchUpdateRunnable(FriendSearchRunnable owner) {
        this.owner = owner;
    }

    public final void run() {
        if (this.owner.activity.adapter != null) {
            this.owner.activity.adapter.setData(FriendActivity.getRegisteredFriendList(this.owner.activity));
            this.owner.activity.adapter.notifyDataSetChanged();
        }

        this.owner.activity.hideProgress();
    }
}
