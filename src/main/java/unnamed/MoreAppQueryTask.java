/*
 * Loads one page of a category for the app screen, reading the local store first and calling the
 * server only when the store returns null or an empty list. Both paths post code 3 with the tab
 * index in arg1 and the list as obj; a non-"0" server code posts code 4. Server results are saved
 * to the store, so the same page may be found locally next time.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.ralreno.oncon.activity.MoreAppActivity;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

public final class MoreAppQueryTask implements Runnable {

    private MoreAppActivity moreAppActivity;
    private final String[] params;
    private final int tabIndex;

    public MoreAppQueryTask(MoreAppActivity moreAppActivity, String[] params, int targetTabIndex) {
        this.moreAppActivity = moreAppActivity;
        this.params = params;
        this.tabIndex = targetTabIndex;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        /**
         * 查询本地缓存
         */
        ArrayList<AppInfo> apps = moreAppActivity.appLoader.queryAppsPage(((Integer) MoreAppActivity.getPageIndexes(moreAppActivity).get(params[0])).intValue(), MoreAppActivity.getPageSize(moreAppActivity), params[1], params[2], params[3]);
        if (apps != null && apps.size() > 0) {
            Message msg = MoreAppActivity.getHandler(moreAppActivity).obtainMessage(3, tabIndex, 0, apps);
            MoreAppActivity.getHandler(moreAppActivity).sendMessage(msg);

        } else {
            ImApiClient api = new ImApiClient(moreAppActivity);
            ApiResult result = api.getAllAppList(MyApplication.getInstance().appController.getAppKey(), MyApplication.getInstance().appController.getAppSecret(), UserSession.getInstance().userId, params[1], params[2], params[3], ((Integer) MoreAppActivity.getPageIndexes(moreAppActivity).get(params[0])).intValue(), MoreAppActivity.getPageSize(moreAppActivity));
            if ("0".equals(result.code)) {
                try {
                    // The cast targets ArrayList, so a result held in another List type throws
                    // here and lands in the catch below.
                    apps = (ArrayList<AppInfo>) result.getResult();
                    if (apps != null && apps.size() > 0) {
                        for (AppInfo app : apps) {
                            moreAppActivity.appLoader.saveApp(params[1], params[2], params[3], app);
                        }
                    }

                    Message msg = MoreAppActivity.getHandler(moreAppActivity).obtainMessage(3, tabIndex, 0, apps);
                    MoreAppActivity.getHandler(moreAppActivity).sendMessage(msg);

                } catch (Exception e) {
                    // An exception in the server path is only logged and posts no message.
                    Log.e("com.ralreno.cqyd", e.getMessage(), e);
                }
            } else {
                Message msg = MoreAppActivity.getHandler(moreAppActivity).obtainMessage(4);
                MoreAppActivity.getHandler(moreAppActivity).sendMessage(msg);
            }
        }
    }
}
