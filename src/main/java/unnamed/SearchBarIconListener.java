/*
 * A click listener that keeps the search bar passed to its constructor and takes no action when
 * the view it is attached to is clicked.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.widget.PublicAccSearchBar;

public final class SearchBarIconListener implements View.OnClickListener {

    private PublicAccSearchBar searchBar;

    public SearchBarIconListener( PublicAccSearchBar bar){
        searchBar=bar;
    }

    @Override
    public final void onClick(View view) {
    }

}
