package unnamed;

import java.util.HashMap;

/**
 * Unsent input text of each chat, kept while the app runs.
 */
public final class SettingsMap {

	private static SettingsMap instance;

	private final HashMap<String, String> values = new HashMap<String, String>();

	public static synchronized SettingsMap getInstance() {
		if (instance == null) {
			instance = new SettingsMap();
		}
		return instance;
	}

	public final synchronized String get(String key) {
		return values.get(key);
	}

	public final synchronized void put(String key, String value) {
		values.put(key, value);
	}
}
