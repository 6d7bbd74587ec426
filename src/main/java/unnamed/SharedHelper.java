package unnamed;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The stack of the app's open activities, so that screens can be closed from anywhere.
 */
public final class SharedHelper {

	public static SharedHelper instance;

	private final ArrayList<Activity> activities = new ArrayList<Activity>();

	public final synchronized void registerActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public final void register(Activity activity) {
		registerActivity(activity);
	}

	public final synchronized void unregisterActivity(Activity activity) {
		activities.remove(activity);
	}

	public final void unregister(Activity activity) {
		unregisterActivity(activity);
	}

	/**
	 * Opens a start screen: closes every open activity that is not of the given class.
	 */
	public final synchronized void register(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!cls.isInstance(activity)) {
				activity.finish();
				activities.remove(activity);
			}
		}
	}

	/**
	 * Closes the open activities of the given class.
	 */
	public final synchronized void remove(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (cls.isInstance(activity)) {
				activity.finish();
				activities.remove(activity);
			}
		}
	}

	public final synchronized Activity getCurrentActivity() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	public final Activity currentActivity() {
		return getCurrentActivity();
	}

	/**
	 * Closes every open activity.
	 */
	public final synchronized void clear() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
