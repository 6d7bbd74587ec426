/*
 * Debounces content changes: each change cancels any pending message 1 on the sync service's
 * handler and schedules a new one 10000 ms later. An upload therefore fires only after ten seconds
 * without changes.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.ralreno.oncon.service.SyncContactChangeService;

public final class ContactChangeObserver extends ContentObserver {
	private SyncContactChangeService service;

	public ContactChangeObserver(SyncContactChangeService s, Handler handler) {
		super(handler);
		this.service = s;
	}

	@Override
	public void onChange(boolean selfChange) {
		long duration = 10000L;
		// Removing before sending keeps a burst of changes from queueing several messages.
		service.getHandler(this.service).removeMessages(1);
		service.getHandler(this.service).sendEmptyMessageDelayed(1, duration);
	}
}
