package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scanner after five minutes without a scan, but never while the phone is charging.
 * The activity registers batteryReceiver while it is shown.
 */
public final class LifecycleHelper {
	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	public final Activity activity;
	public final BroadcastReceiver batteryReceiver = new BatteryReceiver();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finishTask = new Runnable() {
		@Override
		public void run() {
			activity.finish();
		}
	};
	private boolean onBattery = true;

	public LifecycleHelper(Activity activity) {
		this.activity = activity;
	}

	/** Restarts the countdown. */
	public final void onActivity() {
		handler.removeCallbacks(finishTask);
		if (onBattery) {
			handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
		}
	}

	public final void onPause() {
		handler.removeCallbacks(finishTask);
		try {
			activity.unregisterReceiver(batteryReceiver);
		} catch (IllegalArgumentException e) {
			// not registered
		}
	}

	public final void shutdown() {
		handler.removeCallbacks(finishTask);
	}

	private final class BatteryReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			onBattery = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) <= 0;
			onActivity();
		}
	}
}
