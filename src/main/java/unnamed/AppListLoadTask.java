/*
 * Fetches advertisement images for the current company, stores them as the fragment's bannerItems,
 * and mirrors them into the ad cache. A "0" code ends with message 2 to refreshHandler; any other
 * code posts message 3.
 */
package unnamed;

import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onconference.util.Log;

import java.util.ArrayList;

/**
 * 加载广告图片列表
 * 
 */
final class AppListLoadTask implements Runnable {
    private AppCentreFragment owner;

    AppListLoadTask(AppCentreFragment appCentreFragment) {
        owner = appCentreFragment;
    }

    @Override
    public final void run() {
        ApiResult result = new ImApiClient(owner.activity).getAdvertisementImages(MyApplication.getInstance().appController.getCompanyId(), "100");
        if ("0".equals(result.code)) {

            ArrayList banners = null;
            try {

                banners = (ArrayList) result.getResult();
                owner.bannerItems = banners;
                // The ad cache is cleared before the emptiness check, unlike the recommendation
                // loader, so an empty reply empties the cache too.
                owner.cacheStore.deleteAppAds();
                if (owner.bannerItems != null && owner.bannerItems.size() > 0) {
                    for (FourStrings banner : owner.bannerItems) {
                        owner.cacheStore.saveAppAd(banner);
                    }
                }

            } catch (Exception ex) {
                Log.e("com.ralreno.cqyd", ex.getMessage(), ex);
            } finally {
                // Message 2 is sent even if the cast or a cache write throws, in which case the
                // cache may be only partly written.
                owner.refreshHandler.obtainMessage(2).sendToTarget();
            }
        } else {
            owner.refreshHandler.obtainMessage(3).sendToTarget();
        }
    }
}
