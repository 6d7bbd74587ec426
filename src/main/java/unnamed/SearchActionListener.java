/*
 * Runs the search bar's onSearch for every editor action, whatever the action id or key event. It
 * returns true, so the action counts as handled even without a listener.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.ralreno.oncon.widget.TitleSearchBar;

public final class SearchActionListener implements TextView.OnEditorActionListener {
    private TitleSearchBar searchBar;

    public SearchActionListener(TitleSearchBar titleSearchBar) {
        searchBar = titleSearchBar;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (searchBar.listener != null) {
            searchBar.listener.onSearch();
        }
        return true;
    }
}
