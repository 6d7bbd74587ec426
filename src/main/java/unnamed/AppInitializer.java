package unnamed;

import com.ralreno.oncon.application.MyApplication;

/**
 * Start-up work of the application: sets up the share platforms.
 */
public final class AppInitializer {

	public AppInitializer(MyApplication application) {
		AppUtils.initSocialShare(application);
	}
}
