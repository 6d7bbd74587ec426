package unnamed;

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
        // Clears the field, hides the soft keyboard ("input_method" is
        // Context.INPUT_METHOD_SERVICE), then notifies onClear.
        searchBar.searchEdit.setText("");
        ((InputMethodManager) searchBar.getContext().getSystemService("input_method")).hideSoftInputFromWindow(searchBar.searchEdit.getWindowToken(), 0);
        if (searchBar.listener != null) {
            searchBar.listener.onClear();
        }
    }
}
