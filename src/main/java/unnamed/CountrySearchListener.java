/*
 * Forwards search-bar events to CountryCodeActivity: filterItems runs on search, and resetItems
 * runs on clear.
 */
package unnamed;

import com.ralreno.oncon.activity.CountryCodeActivity;
import com.ralreno.oncon.widget.SearchBar;

public final class CountrySearchListener implements SearchBar.SearchListener {

    private CountryCodeActivity activity;

    public CountrySearchListener(CountryCodeActivity countryCodeActivity) {
        activity = countryCodeActivity;
    }

    @Override
    public final void onSearch() {
        CountryCodeActivity.filterItems(activity);
    }

    @Override
    public final void onClear() {
        CountryCodeActivity.resetItems(activity);
    }
}
