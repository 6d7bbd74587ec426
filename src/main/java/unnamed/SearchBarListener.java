/*
 * Connects the chooser's search bar to the activity's mode. Clearing the search returns from
 * search mode to the mode used before and refreshes the list. Searching does nothing in global
 * mode.
 */
package unnamed;

import com.ralreno.oncon.app.contactchoose.ContactChooseActivity;
import com.ralreno.oncon.widget.SearchBar;

public final class SearchBarListener implements SearchBar.SearchListener {
    private ContactChooseActivity activity;
    
    
    public SearchBarListener(ContactChooseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClear() {
        // Only search mode is reverted, but the list refreshes in every mode.
        if (ContactChooseActivity.Mode.SEARCH == ContactChooseActivity.getMode(activity)) {
            ContactChooseActivity.setMode(this.activity, ContactChooseActivity.getPreviousMode(this.activity));
        }
        ContactChooseActivity.refreshList(this.activity);
    }
    
    @Override
    public final void onSearch() {
        if (ContactChooseActivity.getMode(this.activity) != ContactChooseActivity.Mode.GLOBAL) {
            this.activity.search();
        }
    }
}
