/*
 * Runnable that fetches advertisement banners for the current organisation, stores them on the
 * activity, rewrites the cached app ads and then posts to the refresh handler: 2 after a success
 * code, 3 after a failure code.
 */
package unnamed;

import com.ralreno.oncon.activity.AppCenterNewActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onconference.util.Log;

import java.util.ArrayList;

public final class AppCenterRecommendTask implements Runnable {
	private AppCenterNewActivity activity;

	public AppCenterRecommendTask(AppCenterNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ImApiClient imApi = new ImApiClient(activity);
		ApiResult response = imApi.getAdvertisementImages(MyApplication.getInstance().appController.getOrgId(), "100");
		if ("0".equals(response.code)) {
			try {
                AppCenterNewActivity.setBannerItems(activity, (ArrayList<FourStrings>) response.getResult());
                // Unlike the recommend load, the cache is emptied before the size check, so an
                // empty or null banner list leaves no cached ads.
                AppCenterNewActivity.getDataCache(activity).deleteAppAds();
                if (AppCenterNewActivity.getBannerItems(activity) != null && AppCenterNewActivity.getBannerItems(activity).size() > 0) {
                    for (FourStrings banner : AppCenterNewActivity.getBannerItems(activity)) {
                        AppCenterNewActivity.getDataCache(activity).saveAppAd(banner);
                    }
                }
            } catch (Exception e) {
                Log.e("com.ralreno.cqyd", e.getMessage(), e);
            } finally {
            	// Sent from finally, so 2 is posted even if the cast or a cache write throws.
            	AppCenterNewActivity.getRefreshHandler(activity).obtainMessage(2).sendToTarget();
            }
		} else {
			AppCenterNewActivity.getRefreshHandler(activity).obtainMessage(3).sendToTarget();
		}
	}
}
