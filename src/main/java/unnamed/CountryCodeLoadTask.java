/*
 * Reads the country_code string array from resources into allCountryNames, appends every entry to
 * allItems, then sends message 3021 to the activity handler.
 */
package unnamed;

import com.ralreno.oncon.activity.CountryCodeActivity;

public final class CountryCodeLoadTask implements Runnable {

    private CountryCodeActivity activity;

    public CountryCodeLoadTask(CountryCodeActivity countryCodeActivity) {
        activity = countryCodeActivity;
    }

    @Override
    public final void run() {
        activity.allCountryNames = activity.getResources().getStringArray(
                com.ralreno.cqyd.R.array.country_code);
        for (String country : activity.allCountryNames) {
            // Entries are appended, not replaced, so running the task twice puts each country in
            // allItems twice.
            activity.allItems.add(country);
        }
        activity.handler.sendEmptyMessage(3021);
    }
}
