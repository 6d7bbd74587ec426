/*
 * Broadcast receiver that acts only on the action com.exit.app. It sets TabBaseActivity's static
 * exiting flag and then finishes its activity; any other action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralreno.oncon.activity.TabBaseActivity;

public final class TabExitReceiver extends BroadcastReceiver {
    private TabBaseActivity activity;

    public TabExitReceiver(TabBaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if("com.exit.app".equals(intent.getAction())) {
            TabBaseActivity.setExiting(true);
            this.activity.finish();
        }
    }
}
