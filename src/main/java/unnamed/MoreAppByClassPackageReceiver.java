/*
 * Relays package install and removal broadcasts to the category activity's handler, as code 6 for
 * an added package and code 7 for a removed one, with the package name as obj.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralreno.oncon.activity.MoreAppByClassActivity;

public final class MoreAppByClassPackageReceiver extends BroadcastReceiver {

    private MoreAppByClassActivity moreAppByClassActivity;

    public MoreAppByClassPackageReceiver(MoreAppByClassActivity moreAppByClassActivity) {
        this.moreAppByClassActivity = moreAppByClassActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Drops the eight-character package: scheme prefix that Android puts on these intents'
        // data, leaving the bare package name.
        String packageName = intent.getDataString().substring(8);

        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            MoreAppByClassActivity.getHandler(moreAppByClassActivity).obtainMessage(6, packageName).sendToTarget();
        }

        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            MoreAppByClassActivity.getHandler(moreAppByClassActivity).obtainMessage(7, packageName).sendToTarget();
        }
    }
}
