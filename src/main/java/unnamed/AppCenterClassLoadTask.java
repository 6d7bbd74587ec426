/*
 * Same flow as the fragment's category loader, but for AppCenterNewActivity. The category list is
 * fetched over the network, stored on the activity through its static accessors, and each entry is
 * saved in the activity's data cache. Refresh message 1 is then posted to the activity's handler.
 */
package unnamed;

import com.ralreno.oncon.activity.AppCenterNewActivity;
import com.ralreno.onconference.util.Log;

import java.util.ArrayList;

/**
 * 加载应用分类列表
 * 
 */
public final class AppCenterClassLoadTask implements Runnable {

    private AppCenterNewActivity activity;

    public AppCenterClassLoadTask(AppCenterNewActivity appCenterNewActivity) {
        activity = appCenterNewActivity;
    }

    @Override
    public final void run() {
        ApiResult result = new ImApiClient(activity).getAppClasses();
        String code = result.code;
        // A non-"0" code ends the task without any handler message, so the activity gets no signal
        // on this path.
        if ("0".equals(code)) {

            ArrayList categories = null;
            try {

                categories = (ArrayList) result.getResult();
                AppCenterNewActivity.setCenterItems(activity, categories);
                // The getter is read again instead of categories, so the loop walks whatever the
                // activity holds after setCenterItems. A null or empty list skips caching.
                if (AppCenterNewActivity.getCenterItems(activity) != null && AppCenterNewActivity.getCenterItems(activity).size() > 0) {
                    for (SixStrings appClass : (ArrayList<SixStrings>) AppCenterNewActivity.getCenterItems(activity)) {
                        AppCenterNewActivity.getDataCache(activity).saveAppClass(appClass);
                    }
                }

            } catch (Exception ex) {
                Log.e("com.ralreno.cqyd", ex.getMessage(), ex);
            } finally {
                // Runs after success or a caught exception, but only inside the "0" branch.
                AppCenterNewActivity.getRefreshHandler(activity).obtainMessage(1).sendToTarget();
            }
        }
    }
}
