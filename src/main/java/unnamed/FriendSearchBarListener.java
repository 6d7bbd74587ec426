/*
 * Connects the friend screen's search bar to the activity: a search shows the results, and
 * clearing refreshes them.
 */
package unnamed;

import com.ralreno.oncon.activity.FriendActivity;
import com.ralreno.oncon.widget.SearchBar;

public final class FriendSearchBarListener implements SearchBar.SearchListener {
    private FriendActivity activity;

    public FriendSearchBarListener(FriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSearch() {
        FriendActivity.showSearchResults(this.activity);
    }

    @Override
    public final void onClear() {
        FriendActivity.refreshSearchResultsOf(this.activity);
    }
}
