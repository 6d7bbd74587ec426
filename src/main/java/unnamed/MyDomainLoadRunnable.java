/*
 * Queries the space data for the logged-in mobile and the activity's uploaded image URL, then
 * reports the outcome to the activity's domainHandler. It sends what 7 with AppConfig.uploadUrl on
 * code "0", what 8 on any other code, what 9 when the result or its code is null, and what 3 when
 * no network is available.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainActivity;

public final class MyDomainLoadRunnable implements Runnable {
    private UI_MyDomainActivity activity;

    public MyDomainLoadRunnable(final UI_MyDomainActivity source) {
        activity = source;
    }

    @Override
    public void run() {
        NetworkChecker netState = UI_MyDomainActivity.getNetworkState(activity);
        if (netState.isNetworkAvailable()) {
            // The query runs on whichever thread calls run(). Results reach the activity only
            // through the handler messages below.
            ApiResult result = UI_MyDomainActivity.getDataService(activity).queryDomain(UserSession.getInstance().mobile, UI_MyDomainActivity.getUploadedImageUrl(activity));
            if (result != null && result.code != null) {
                if ("0".equals(result.code)) {
                    // 执行成功
                    activity.domainHandler.obtainMessage(7, AppConfig.uploadUrl).sendToTarget();
                } else {
                    // 加载失败
                    activity.domainHandler.sendEmptyMessage(8);
                }
            } else {
                // 加载失败
                activity.domainHandler.sendEmptyMessage(9);
            }
        } else {
            // 没有网络
            activity.domainHandler.sendEmptyMessage(3);
        }
    }
}
