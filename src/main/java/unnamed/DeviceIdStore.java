package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The id that stands for this installation (sent as "IMEI"): made once from a random UUID, kept in
 * the app's preferences and cached here after load.
 */
final class DeviceIdStore {

	private static final String PREFS = "device_id";
	private static String id;

	private DeviceIdStore() {
	}

	static synchronized boolean hasId() {
		return id != null && id.length() > 0;
	}

	static synchronized String getId() {
		return id;
	}

	static synchronized void load(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		id = prefs.getString("id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("id", id).commit();
		}
	}
}
