package unnamed;

import android.util.Log;

import com.ralreno.oncon.activity.AppCenterNewActivity;

import java.util.ArrayList;

/**
 * Loads the app centre's quick-tool categories, keeps them in the local cache and shows them
 * (ON_REFRESH_APP_CLASS). A failed request leaves the shown list as it is.
 */
public final class AppClassLoadTask implements Runnable {
	private AppCenterNewActivity activity;

	public AppClassLoadTask(AppCenterNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ApiResult result = new ImApiClient(activity).getAppClasses();
		if ("0".equals(result.code)) {
			try {
				ArrayList<SixStrings> classes = (ArrayList<SixStrings>) result.getResult();
				AppCenterNewActivity.setCenterItems(activity, classes);
				if (classes != null) {
					for (SixStrings appClass : classes) {
						AppCenterNewActivity.getDataCache(activity).saveAppClass(appClass);
					}
				}
			} catch (Exception ex) {
				Log.e("com.ralreno.cqyd", ex.getMessage(), ex);
			} finally {
				AppCenterNewActivity.getRefreshHandler(activity)
						.obtainMessage(AppCenterNewActivity.RefreshHandler.ON_REFRESH_APP_CLASS).sendToTarget();
			}
		}
	}
}
