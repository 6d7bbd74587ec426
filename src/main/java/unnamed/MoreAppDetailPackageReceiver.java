/*
 * Watches package install and removal broadcasts and, only for the package of the app shown on the
 * detail screen, posts code 7 with the package name to the activity's handler. Broadcasts for
 * other packages are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.ralreno.oncon.activity.MoreAppDetailActivity;

/**
 * 监听应用安装和删除
 */
public final class MoreAppDetailPackageReceiver extends BroadcastReceiver {

    private MoreAppDetailActivity moreAppDetailActivity;

    public MoreAppDetailPackageReceiver(MoreAppDetailActivity moreAppDetailActivity) {
        this.moreAppDetailActivity = moreAppDetailActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Strips the eight-character package: prefix so the name can be compared with the app's
        // packageName.
        String packageName = intent.getDataString().substring(8);
        if (packageName.equals(MoreAppDetailActivity.getApp(moreAppDetailActivity).packageName)) {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                // 应用安装完成
                Message msg = MoreAppDetailActivity.getHandler(moreAppDetailActivity).obtainMessage(7, packageName);
                MoreAppDetailActivity.getHandler(moreAppDetailActivity).sendMessage(msg);
            }

            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                // 应用已卸载
                Message msg = MoreAppDetailActivity.getHandler(moreAppDetailActivity).obtainMessage(7, packageName);
                MoreAppDetailActivity.getHandler(moreAppDetailActivity).sendMessage(msg);
            }
        }
    }
}
