package unnamed;

import android.content.SharedPreferences;

import com.ralreno.oncon.application.MyApplication;

/**
 * One-time guide flags kept in the app's settings: the user guide (first start, first department
 * opened) and the group chat's new-function guide. Each is true until it has been shown.
 */
public final class GuideFlags {

	private static GuideFlags instance;

	public static synchronized GuideFlags getInstance() {
		if (instance == null) {
			instance = new GuideFlags();
		}
		return instance;
	}

	private static SharedPreferences prefs() {
		return MyApplication.getInstance().appController.prefs;
	}

	public boolean shouldShowGuide() {
		return prefs().getBoolean("showUserGuide", true);
	}

	public void setShowGuide(boolean show) {
		prefs().edit().putBoolean("showUserGuide", show).commit();
	}

	public boolean shouldShowGroupChatGuide() {
		return prefs().getBoolean("showGroupChatGuide", true);
	}

	public void setShowGroupChatGuide(boolean show) {
		prefs().edit().putBoolean("showGroupChatGuide", show).commit();
	}
}
