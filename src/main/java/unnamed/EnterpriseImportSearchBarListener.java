/*
 * Refreshes the import screen's contact list both when a search is run and when the search bar is
 * cleared, and both events take the same refreshContacts path.
 */
package unnamed;

import com.ralreno.oncon.activity.enterprise.EnterpriseImportContactActivity;
import com.ralreno.oncon.widget.SearchBar;

public final class EnterpriseImportSearchBarListener implements SearchBar.SearchListener {
    private EnterpriseImportContactActivity activity;

    public EnterpriseImportSearchBarListener(EnterpriseImportContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSearch() {
        EnterpriseImportContactActivity.refreshContacts(activity);
    }

    @Override
    public final void onClear() {
        EnterpriseImportContactActivity.refreshContacts(activity);
    }
}
