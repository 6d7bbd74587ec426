package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens a SharedPreferences file by name and version, like SQLiteOpenHelper does for a database:
 * onCreatePrefs runs when the file has no version yet, onUpgradePrefs when its version is lower.
 */
public abstract class PrefsOpenHelper {

	private static final String VERSION_KEY = "prefs_version";

	private final Context context;
	private final String name;
	private final int version;

	public PrefsOpenHelper(Context context, String name, int version) {
		this.context = context;
		this.name = name;
		this.version = version;
	}

	public final SharedPreferences getPreferences() {
		SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		int current = prefs.getInt(VERSION_KEY, 0);
		if (current == 0) {
			onCreatePrefs(prefs);
		} else if (current < version) {
			onUpgradePrefs(prefs);
		}
		if (current != version) {
			prefs.edit().putInt(VERSION_KEY, version).commit();
		}
		return prefs;
	}

	public abstract void onCreatePrefs(SharedPreferences sharedPreferences);

	public abstract void onUpgradePrefs(SharedPreferences sharedPreferences);
}
