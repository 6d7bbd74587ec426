/*
 * Handles the result of an app list request for one category tab. On success it replaces the
 * locally stored apps for the category named by params[1..3] and posts the list to the activity
 * handler as code 3, with the tab index in arg1. A server error code or any exception posts code 4
 * instead.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.ralreno.oncon.activity.MoreAppByClassActivity;

import java.util.List;

/**
 * 加载应用列表数据
 */
public final class MoreAppByClassCallback implements LoadingDialogTask.DialogResultCallback {

    private MoreAppByClassActivity moreAppByClassActivity;
    private final String[] params;
    private final int tabIndex;

    /**
     * @param params         分页查询条件
     * @param targetTabIndex 目标栏目索引
     */
    public MoreAppByClassCallback(MoreAppByClassActivity moreAppByClassActivity, String[] params, int targetTabIndex) {
        this.moreAppByClassActivity = moreAppByClassActivity;
        this.params = params;
        this.tabIndex = targetTabIndex;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onResult(ApiResult result) {
        // Only the string code "0" counts as success; a null code also falls to the failure branch
        // because equals is called on the literal.
        if ("0".equals(result.code)) {
            try {
                // Old rows are deleted before the new ones are saved, so the store holds only this
                // response; if a save throws, the catch posts code 4 and the rows saved before the
                // throw remain.
                moreAppByClassActivity.appDataStore.deleteAppsInSort(params[1], params[2], params[3]);

                List<AppInfo> apps = (List<AppInfo>) result.getResult();
                if (apps != null && apps.size() > 0) {
                    for (AppInfo app : apps) {
                        moreAppByClassActivity.appDataStore.saveApp(params[1], params[2], params[3], app);
                    }
                }

                // 更新已加载过的栏目列表
                Message msg = MoreAppByClassActivity.getHandler(moreAppByClassActivity).obtainMessage(3, tabIndex, 0, apps);
                MoreAppByClassActivity.getHandler(moreAppByClassActivity).sendMessage(msg);

            } catch (Exception e) {
                Log.e("com.ralreno.cqyd", e.getMessage(), e);
                Message failMsg = MoreAppByClassActivity.getHandler(moreAppByClassActivity).obtainMessage(4);
                MoreAppByClassActivity.getHandler(moreAppByClassActivity).sendMessage(failMsg);
            }
        } else {
            Message msg = MoreAppByClassActivity.getHandler(moreAppByClassActivity).obtainMessage(4);
            MoreAppByClassActivity.getHandler(moreAppByClassActivity).sendMessage(msg);
        }
    }
}
