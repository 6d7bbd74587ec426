package unnamed;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own.
 */
public final class ConfigManager {

	private static ConfigManager instance;

	private Context context;

	public static synchronized ConfigManager getInstance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	public final void init(Context context) {
		this.context = context;
	}
}
