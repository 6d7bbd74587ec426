/*
 * Persists the mall search history in a preferences file opened through a PrefsOpenHelper
 * subclass, which the constructor creates once along with the preferences it returns. Loading and
 * saving both build the key from the session mobile number plus ":search_records".
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

public final class SearchHistoryStore {
    private SearchPrefsHelper helper = null;
    private SharedPreferences prefs = null;

    final class SearchPrefsHelper extends PrefsOpenHelper {
        /**
         * The version argument is not used; this constructor always passes 1 to the helper.
         */
        private SearchPrefsHelper(Context context, String name, int version) {
            super(context, name, 1);
        }

        public SearchPrefsHelper(Context context) {
            this(context, "onconmall.pref", 1);
        }

        @Override
        public final void onCreatePrefs(SharedPreferences sharedPreferences) {
            // The upgrade hook calls this too, so both paths leave the same installation flag.
            sharedPreferences.edit().putBoolean("installation", true).commit();
        }

        @Override
        public final void onUpgradePrefs(SharedPreferences sharedPreferences) {
            onCreatePrefs(sharedPreferences);
        }
    }

    public SearchHistoryStore(Context context) {
        this.helper = new SearchPrefsHelper(context);
        this.prefs = this.helper.getPreferences();
    }

    // Records are stored per user as one "|"-separated string.
    public final ArrayList<String> getSearchRecords() {
        String string = this.prefs.getString(UserSession.getInstance().mobile + ":search_records", "");
        ArrayList<String> arrayList = new ArrayList<>();
        // An empty or missing value yields an empty list, not a list holding one empty string.
        if (!TextUtils.isEmpty(string)) {
            // The bar is escaped because split takes a regex, and a saved record containing "|"
            // such as "a|b" comes back as two records.
            String[] split = string.split("\\|");
            if (split != null && split.length > 0) {
                for (String add : split) {
                    arrayList.add(add);
                }
            }
        }
        return arrayList;
    }

    public final void saveSearchRecords(ArrayList<String> arrayList) {
        StringBuffer stringBuffer = new StringBuffer();
        // A null or empty list writes an empty string, which getSearchRecords reads back as an
        // empty list.
        if (arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                if (i != 0) {
                    stringBuffer.append("|");
                }
                stringBuffer.append(arrayList.get(i));
            }
        }
        SharedPreferences.Editor edit = this.prefs.edit();
        // The key is built at save time, so a different session mobile number between load and
        // save writes the list under the new number.
        edit.putString(UserSession.getInstance().mobile + ":search_records", stringBuffer.toString());
        // commit writes synchronously and blocks until the write finishes.
        edit.commit();
    }
}
