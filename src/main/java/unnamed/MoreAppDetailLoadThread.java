/*
 * Fetches one app's details from the server on a background thread, saves them to the local
 * database opened with the current user key, then posts the details to the detail activity's
 * handler as code 1.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.ralreno.oncon.activity.MoreAppDetailActivity;
import com.ralreno.oncon.application.MyApplication;

/**
 * 从服务器加载应用详情
 */
public final class MoreAppDetailLoadThread extends Thread {

    private MoreAppDetailActivity moreAppDetailActivity;

    public MoreAppDetailLoadThread(MoreAppDetailActivity moreAppDetailActivity) {
        this.moreAppDetailActivity = moreAppDetailActivity;
    }

    @Override
    public final void run() {
        ImApiClient api = new ImApiClient(moreAppDetailActivity);
        ApiResult result = api.getAppInfo(MyApplication.getInstance().appController.getAppKey(), MoreAppDetailActivity.getApp(moreAppDetailActivity).appId);
        // The message is sent only after the save succeeds; a non-"0" code or an exception posts
        // nothing, so the screen keeps what it already showed.
        if ("0".equals(result.code)) {
            try {
                // 持久化本地数据库
                AppStore.saveAppDetail(DatabaseManager.getInstance().getDatabase(UserSession.getInstance().userKey), (AppInfo) result.getResult());

                Message msg = MoreAppDetailActivity.getHandler(moreAppDetailActivity).obtainMessage(1, result.getResult());
                MoreAppDetailActivity.getHandler(moreAppDetailActivity).sendMessage(msg);

            } catch (Exception e) {
                Log.e("com.ralreno.cqyd", e.getMessage(), e);
            }
        }
    }
}
