/*
 * Must run off the main thread because it blocks for 2000 ms. Afterwards, unless a search was
 * already marked, it posts message 1 with a further 1000 ms delay, so the jump happens about three
 * seconds after start.
 */
package unnamed;

import android.os.SystemClock;

import com.ralreno.oncon.activity.publicaccount.PublicAccountSearchActivity;

/**
 * Wait 2 seconds before auto redirect to subsearch activity.
 */
public final class SearchDelayTask implements Runnable {
	
	private PublicAccountSearchActivity activity;

	public SearchDelayTask(PublicAccountSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		SystemClock.sleep(2000);
		if (!PublicAccountSearchActivity.isSearched(activity)) {
			activity.handler.sendEmptyMessageDelayed(1, 1000);
		}
	}
}
