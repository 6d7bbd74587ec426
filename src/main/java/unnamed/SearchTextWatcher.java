/*
 * Watches a search field for one of two owners: a search bar, whose tip row and clear button it
 * toggles, or a collections activity, whose cancel button it toggles. Each constructor sets only
 * its own owner, so the other field stays null, and the null checks in the callbacks decide which
 * branch runs.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.MyCollectionsActivity;
import com.ralreno.oncon.widget.PublicAccSearchBar;

public final class SearchTextWatcher implements TextWatcher {

    private PublicAccSearchBar searchBar;

    private MyCollectionsActivity activity;

    public SearchTextWatcher(PublicAccSearchBar bar){
        searchBar=bar;
    }

     public SearchTextWatcher(MyCollectionsActivity activity){
    	 this.activity = activity;
     }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The tip row belongs to the search bar, so for the activity owner this callback does
        // nothing.
        if (searchBar == null) {
            return;
        }
        // The keyword is trimmed, so leading and trailing spaces decide neither the tip's
        // visibility nor its quoted text.
        String keyword = charSequence.toString().trim();
        if (AppUtils.isBlank(keyword)) {
            searchBar.searchTipLayout.setVisibility(View.GONE);
        } else {
            searchBar.searchTipLayout.setVisibility(View.VISIBLE);
            // The tip reads the search_1 string followed by the trimmed keyword in double quotes;
            // typing "  tea " puts "tea" in the quotes.
            searchBar.searchTipText.setText(PublicAccSearchBar.contextOf(searchBar).getString(R.string.search_1) + "\"" + keyword + "\"");
        }

    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The activity branch returns early, so the search bar's clear button is never touched for
        // that owner.
        if (activity != null) {
            // Hides the cancel button while AppUtils.isBlank is true and shows it otherwise.
            if (AppUtils.isBlank(editable.toString()))
                MyCollectionsActivity.getSearchCancel(activity).setVisibility(View.GONE);
            else
                MyCollectionsActivity.getSearchCancel(activity).setVisibility(View.VISIBLE);
            return;
        }
        // Unlike the tip, this tests the untrimmed text with TextUtils.isEmpty, so any character,
        // spaces included, makes the clear button visible.
        if (TextUtils.isEmpty(editable.toString())) {
            searchBar.clearButton.setVisibility(View.GONE);
        } else {
            searchBar.clearButton.setVisibility(View.VISIBLE);
        }
    }
}
