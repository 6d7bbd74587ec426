/*
 * Forwards package added and removed broadcasts to the app screen's handler as codes 6 and 7, with
 * the package name as obj.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralreno.oncon.activity.MoreAppActivity;

public final class MoreAppPackageReceiver extends BroadcastReceiver {

    private MoreAppActivity activity;

    public MoreAppPackageReceiver(MoreAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Removes the eight-character package: scheme prefix from the data string to get the bare
        // name.
        String packageName = intent.getDataString().substring(8);

        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            MoreAppActivity.getHandler(activity).obtainMessage(6, packageName).sendToTarget();
        }

        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            MoreAppActivity.getHandler(activity).obtainMessage(7, packageName).sendToTarget();
        }
    }
}
