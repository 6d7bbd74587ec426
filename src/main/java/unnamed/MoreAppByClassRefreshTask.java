/*
 * Re-fetches a category page from the server and replaces every stored app for that category with
 * the response. Deletion happens only after a "0" result code, so a failed request leaves the
 * cached rows in place. The new list goes to the handler as code 3 with the tab index in arg1; a
 * failure code or an exception posts code 4.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.ralreno.oncon.activity.MoreAppByClassActivity;
import com.ralreno.oncon.application.MyApplication;

import java.util.List;

public final class MoreAppByClassRefreshTask implements Runnable {

    private MoreAppByClassActivity moreAppByClassActivity;
    private final String[] params;
    private final int tabIndex;

    public MoreAppByClassRefreshTask(MoreAppByClassActivity moreAppByClassActivity, String[] params, int targetTabIndex) {
        this.moreAppByClassActivity = moreAppByClassActivity;
        this.params = params;
        this.tabIndex = targetTabIndex;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        ImApiClient api = new ImApiClient(moreAppByClassActivity);
        // The offset is read from the activity's map rather than fixed, so the page requested is
        // whichever one params[0] points at when the task runs.
        ApiResult result = api.getAllAppList(MyApplication.getInstance().appController.getAppKey(), MyApplication.getInstance().appController.getAppSecret(), UserSession.getInstance().userId, params[1], params[2], params[3], ((Integer) MoreAppByClassActivity.getPageOffsets(moreAppByClassActivity).get(params[0])).intValue(), MoreAppByClassActivity.getPageSize(moreAppByClassActivity));
        if ("0".equals(result.code)) {
            try {
                List<AppInfo> apps = (List<AppInfo>) result.getResult();
                // Deleting before saving means a null or empty response leaves the category with
                // no stored apps; if a save throws, code 4 is posted and only the rows saved so
                // far remain.
                moreAppByClassActivity.appDataStore.deleteAppsInSort(params[1], params[2], params[3]);

                if (apps != null && apps.size() > 0) {
                    for (AppInfo app : apps) {
                        moreAppByClassActivity.appDataStore.saveApp(params[1], params[2], params[3], app);
                    }
                }

                Message msg = MoreAppByClassActivity.getHandler(moreAppByClassActivity).obtainMessage(3, tabIndex, 0, apps);
                MoreAppByClassActivity.getHandler(moreAppByClassActivity).sendMessage(msg);

            } catch (Exception e) {
                Log.e("com.ralreno.cqyd", e.getMessage(), e);
                Message msg = MoreAppByClassActivity.getHandler(moreAppByClassActivity).obtainMessage(4);
                MoreAppByClassActivity.getHandler(moreAppByClassActivity).sendMessage(msg);
            }
        } else {
            Message msg = MoreAppByClassActivity.getHandler(moreAppByClassActivity).obtainMessage(4);
            MoreAppByClassActivity.getHandler(moreAppByClassActivity).sendMessage(msg);
        }
    }
}
