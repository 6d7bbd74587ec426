/*
 * Refreshes a category for the app screen from the server. After a "0" result code it deletes
 * every stored app for the category named by params[1..3], saves the response in its place, then
 * posts the list as code 3 with the tab index in arg1. A non-"0" code posts code 4 and leaves the
 * store untouched.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.ralreno.oncon.activity.MoreAppActivity;
import com.ralreno.oncon.application.MyApplication;

import java.util.List;

public final class MoreAppRefreshTask implements Runnable {

    private MoreAppActivity moreAppActivity;
    private final String[] params;
    private final int tabIndex;

    public MoreAppRefreshTask(MoreAppActivity moreAppActivity, String[] params, int targetTabIndex) {
        this.moreAppActivity = moreAppActivity;
        this.params = params;
        this.tabIndex = targetTabIndex;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        ImApiClient api = new ImApiClient(moreAppActivity);
        ApiResult result = api.getAllAppList(MyApplication.getInstance().appController.getAppKey(), MyApplication.getInstance().appController.getAppSecret(), UserSession.getInstance().userId, params[1], params[2], params[3], ((Integer) MoreAppActivity.getPageIndexes(moreAppActivity).get(params[0])).intValue(), MoreAppActivity.getPageSize(moreAppActivity));
        if ("0".equals(result.code)) {
            try {
                // Deleting first means a null or empty response leaves the category with no stored
                // apps; if a save throws, the exception is only logged and no message is posted.
                moreAppActivity.appLoader.deleteAppsInSort(params[1], params[2], params[3]);

                List<AppInfo> apps = (List<AppInfo>) result.getResult();
                if (apps != null && apps.size() > 0) {
                    for (AppInfo app : apps) {
                        moreAppActivity.appLoader.saveApp(params[1], params[2], params[3], app);
                    }
                }

                Message msg = MoreAppActivity.getHandler(moreAppActivity).obtainMessage(3, tabIndex, 0, apps);
                MoreAppActivity.getHandler(moreAppActivity).sendMessage(msg);

            } catch (Exception e) {
                Log.e("com.ralreno.cqyd", e.getMessage(), e);
            }
        } else {
            Message msg = MoreAppActivity.getHandler(moreAppActivity).obtainMessage(4);
            MoreAppActivity.getHandler(moreAppActivity).sendMessage(msg);
        }
    }
}
