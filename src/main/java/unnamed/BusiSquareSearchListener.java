/*
 * Forwards search-bar events to BusiSquareActivity: a search runs searchBusi, and clearing the bar
 * runs resetSearch.
 */
package unnamed;

import com.ralreno.oncon.activity.BusiSquareActivity;
import com.ralreno.oncon.widget.SearchBar;

public final class BusiSquareSearchListener implements SearchBar.SearchListener {

    private BusiSquareActivity activity;

    public BusiSquareSearchListener(BusiSquareActivity busiSquareActivity) {
        activity = busiSquareActivity;
    }

    @Override
    public final void onSearch() {
        BusiSquareActivity.searchBusi(activity);
    }

    @Override
    public final void onClear() {
        BusiSquareActivity.resetSearch(activity);
    }
}
