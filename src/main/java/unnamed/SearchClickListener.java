/*
 * Calls the TitleSearchBar's onSearch on a click and does nothing when no listener is set; the
 * clicked view is ignored.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.widget.TitleSearchBar;

public final class SearchClickListener implements View.OnClickListener {
    private TitleSearchBar searchBar;

    public SearchClickListener(TitleSearchBar titleSearchBar) {
        searchBar = titleSearchBar;
    }

    @Override
    public final void onClick(View v) {
        if (searchBar.listener != null) {
            searchBar.listener.onSearch();
        }
    }
}
