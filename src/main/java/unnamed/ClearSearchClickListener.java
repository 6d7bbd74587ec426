/*
 * Handles clear clicks by reading and writing the TitleSearchBar's searchEdit and listener fields
 * directly. Setting empty text also fires any TextWatcher attached to the field before the
 * keyboard is hidden and onClear runs.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralreno.oncon.widget.TitleSearchBar;

public final class ClearSearchClickListener implements View.OnClickListener {
    private TitleSearchBar searchBar;

    public ClearSearchClickListener(TitleSearchBar titleSearchBar) {
        searchBar = titleSearchBar;
    }

    @Override
    public final void onClick(View v) {
        // Clears the field, hides the soft keyboard, then notifies onClear.
        searchBar.searchEdit.setText("");
        ((InputMethodManager) searchBar.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchBar.searchEdit.getWindowToken(), 0);
        if (searchBar.listener != null) {
            searchBar.listener.onClear();
        }
    }
}
