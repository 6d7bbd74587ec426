/*
 * An editor-action listener that keeps the search bar passed to it and reports every editor action
 * as handled by returning true, so the action is consumed whatever its id.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.ralreno.oncon.widget.PublicAccSearchBar;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private PublicAccSearchBar searchBar;

    public SearchEditorActionListener(PublicAccSearchBar bar){
        searchBar=bar;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyevent) {
        return true;
    }

}
