/*
 * Runnable that fetches recommended apps for the current organisation, keeps them on the activity
 * and copies them into the activity's data cache, then posts message 4 to the refresh handler. The
 * cache is cleared only when the new list has items, so an empty or null answer keeps the earlier
 * cached recommendations.
 */
package unnamed;

import com.ralreno.oncon.activity.AppCenterNewActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onconference.util.Log;

import java.util.ArrayList;

public final class AppCenterLoadTask implements Runnable {
	private AppCenterNewActivity activity;

	public AppCenterLoadTask(AppCenterNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ImApiClient imApi = new ImApiClient(activity);
		ApiResult response = imApi.getRecommendApps(MyApplication.getInstance().appController.getOrgId());
		if ("0".equals(response.code)) {
			try {
                AppCenterNewActivity.setRecommendItems(activity, (ArrayList<RecommendItem>) response.getResult());
                if (AppCenterNewActivity.getRecommendItems(activity) != null && AppCenterNewActivity.getRecommendItems(activity).size() > 0) {
                    AppCenterNewActivity.getDataCache(activity).clearRecommends();
                    for (RecommendItem item : AppCenterNewActivity.getRecommendItems(activity)) {
                        //insert 推荐item
                        AppCenterNewActivity.getDataCache(activity).saveRecommend(item);
                    }
                }
            } catch (Exception e) {
                Log.e("com.ralreno.cqyd", e.getMessage(), e);
            } finally {
            	// Sent from finally, so 4 is posted even when the cast or a cache write throws and
            	// the refresh state is still ended.
            	AppCenterNewActivity.getRefreshHandler(activity).obtainMessage(4).sendToTarget();
            }
		} else {
			// A failure code sends the same 4, so the handler cannot tell success from failure by
			// what alone.
			AppCenterNewActivity.getRefreshHandler(activity).obtainMessage(4).sendToTarget();
		}
	}
}
