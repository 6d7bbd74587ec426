/*
 * On the "com.exit.app" broadcast, sets BaseActivity's static exit flag and finishes the activity
 * passed in. Other actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralreno.oncon.activity.BaseActivity;

public final class ExitAppReceiver extends BroadcastReceiver {

    private BaseActivity activity;

    public ExitAppReceiver(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public final void onReceive(Context mContext, Intent intent) {
        if ("com.exit.app".equals(intent.getAction())) {
            BaseActivity.markExitPending(true);
            activity.finish();
        }

    }
}
