/*
 * Saves a lock-screen pattern for each user in the default SharedPreferences, under a key built
 * from the current user id plus a suffix. A pattern is encoded as the string form of a byte array
 * of cell indices. Comparison re-encodes the candidate pattern and matches the strings. The
 * constructor assigns the static preferences field, and every later instance shares it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralreno.oncon.widget.lockpattern.LockPatternView;

import java.util.Arrays;
import java.util.List;

public final class LockPatternStore {
	private static SharedPreferences preferences;

    public LockPatternStore(Context context2) {
        context = context2;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String encodePattern(List<LockPatternView.Cell> pattern) {
        // A null pattern encodes to the empty string, which is what clearPattern stores.
        String encodedPattern = "";
        if (pattern != null) {
            int size = pattern.size();
            byte[] byteArray = new byte[size];
            for (int i = 0; i < size; i++) {
                LockPatternView.Cell cell = pattern.get(i);
                // Each cell becomes row*3+column, so row 1, column 2 becomes 5; Arrays.toString
                // then produces text such as [0, 4, 8].
                byteArray[i] = (byte) ((cell.getRow() * 3) + cell.getColumn());
            }
            encodedPattern = Arrays.toString(byteArray);
        }
        return encodedPattern;
    }

    public final void savePattern(List<LockPatternView.Cell> pattern) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(storageKey(), encodePattern(pattern));
        edit.commit();
    }

    public final String loadPattern() {
        return preferences.getString(storageKey(), "");
    }

    public final int comparePattern(List<LockPatternView.Cell> pattern) {
    	int comparePattern;
        String loadedPatternString = loadPattern();
        if (loadedPatternString.isEmpty()) {
            // The result is -1 when nothing is saved or the pattern was cleared, 1 for a match and
            // 0 for a mismatch.
            comparePattern = -1;
        } else {
            comparePattern = loadedPatternString.equals(encodePattern(pattern)) ? 1 : 0;
        }
        return comparePattern;
    }

    public final void clearPattern() {
        savePattern(null);
    }
    
    private static String storageKey() {
        return new StringBuilder(String.valueOf(UserSession.getInstance().userId)).append(":lock_pwd").toString();
    }

    private static Context context;
}
