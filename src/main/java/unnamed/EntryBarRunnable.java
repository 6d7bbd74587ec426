/*
 * Wraps FriendCircleEntryBar.updateViews for the given bar, so the view refresh can be scheduled
 * as a Runnable.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.FriendCircleEntryBar;

public final class EntryBarRunnable implements Runnable {
    private FriendCircleEntryBar bar;

    public EntryBarRunnable(final FriendCircleEntryBar bar) {
        this.bar = bar;
    }

    @Override
    public final void run() {
        FriendCircleEntryBar.updateViews(this.bar);
    }
}
