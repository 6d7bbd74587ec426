/*
 * Loads the list of app categories for the app screen. The local store is tried first; only when
 * it returns null or an empty list are the categories fetched from the server and saved one by
 * one. Either way the list is handed to the activity through setRecommendApps before code 1 is
 * posted.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import com.ralreno.oncon.activity.MoreAppActivity;

import java.util.ArrayList;

public final class MoreAppListLoadTask implements Runnable {

    private MoreAppActivity moreAppActivity;

    public MoreAppListLoadTask(MoreAppActivity moreAppActivity) {
        this.moreAppActivity = moreAppActivity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        /**
         * 查询本地缓存
         */
        ArrayList<SixStrings> records = moreAppActivity.appLoader.queryAppClasses();

        if (records != null && records.size() > 0) {
            MoreAppActivity.setRecommendApps(moreAppActivity, records);

            Message msg = MoreAppActivity.getHandler(moreAppActivity).obtainMessage(1);
            MoreAppActivity.getHandler(moreAppActivity).sendMessage(msg);

        } else {
            ImApiClient api = new ImApiClient(moreAppActivity);
            ApiResult result = api.getAppClasses();
            // A non-"0" result code or an exception posts nothing, so the activity receives no
            // code 1 and no categories in that case.
            if ("0".equals(result.code)) {
                try {
                    ArrayList<SixStrings> appTabIds = (ArrayList<SixStrings>) result.getResult();
                    if (appTabIds != null && appTabIds.size() > 0) {
                        for (SixStrings appTabId : appTabIds) {
                            moreAppActivity.appLoader.saveAppClass(appTabId);
                        }
                    }

                    // Set before the message is sent so the handler finds the list already in
                    // place; a null server list is passed on as well.
                    MoreAppActivity.setRecommendApps(moreAppActivity, appTabIds);

                    Message msg = MoreAppActivity.getHandler(moreAppActivity).obtainMessage(1);
                    MoreAppActivity.getHandler(moreAppActivity).sendMessage(msg);

                } catch (Exception e) {
                    Log.e("com.ralreno.cqyd", e.getMessage(), e);
                }
            }
        }
    }
}
