/*
 * On a broadcast whose action is "com.exit.app", calls markExitPending(true) and then finishes the
 * activity it was built with. Any other action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralreno.oncon.activity.FragmentBaseActivity;

public final class ExitAppReceiver2 extends BroadcastReceiver {
	private FragmentBaseActivity activity;

	public ExitAppReceiver2(FragmentBaseActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		if ("com.exit.app".equals(intent.getAction())) {
			FragmentBaseActivity.markExitPending(true);
			this.activity.finish();
		}
	}
}
