package unnamed;

import java.util.HashMap;

/**
 * Unsent input text of each chat, kept while the app runs.
 */
public final class DraftStore {

	private static DraftStore instance;

	private final HashMap<String, String> values = new HashMap<String, String>();

	public static synchronized DraftStore getInstance() {
		if (instance == null) {
			instance = new DraftStore();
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
