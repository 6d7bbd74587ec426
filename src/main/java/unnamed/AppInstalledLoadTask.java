/*
 * Loads the recommended-app list for the current company id, replaces the fragment's recommendList
 * with it, and rewrites the recommendation cache. Each path through run() that returns normally
 * ends by posting message 4 to refreshHandler, whether the code was "0" or not.
 */
package unnamed;

import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onconference.util.Log;

import java.util.ArrayList;

/**
 * 加载推荐应用列表
 * 
 */
final class AppInstalledLoadTask implements Runnable {
    private AppCentreFragment owner;

    AppInstalledLoadTask(AppCentreFragment appCentreFragment) {
        owner = appCentreFragment;
    }

    @Override
    public final void run() {
        ApiResult result = new ImApiClient(owner.activity).getRecommendApps(MyApplication.getInstance().appController.getCompanyId());
        if ("0".equals(result.code)) {

            ArrayList recommendList = null;
            try {

                recommendList = (ArrayList) result.getResult();
                owner.recommendList = recommendList;
                // Old recommendations are cleared only for a non-empty list. An empty reply leaves
                // the cached entries in place while the in-memory list becomes empty or null.
                if (owner.recommendList != null && owner.recommendList.size() > 0) {
                    owner.cacheStore.clearRecommends();
                    for (RecommendItem item : owner.recommendList) {
                        owner.cacheStore.saveRecommend(item);
                    }
                }

            } catch (Exception ex) {
                Log.e("com.ralreno.cqyd", ex.getMessage(), ex);
            } finally {
                owner.refreshHandler.obtainMessage(4).sendToTarget();
            }
        } else {
            // A failure code posts the same message 4 as success, so the fragment cannot tell them
            // apart by what.
            owner.refreshHandler.obtainMessage(4).sendToTarget();
        }
    }
}
