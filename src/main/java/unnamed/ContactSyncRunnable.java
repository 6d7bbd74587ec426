/*
 * Sends message 1 to the sync service's handler at once, with no debounce delay, which starts an
 * immediate upload request.
 */
package unnamed;

import com.ralreno.oncon.service.SyncContactChangeService;

public final class ContactSyncRunnable implements Runnable {
	private SyncContactChangeService service;

	public ContactSyncRunnable(SyncContactChangeService s) {
		this.service = s;
	}

	@Override
	public void run() {
		this.service.getHandler(this.service).sendEmptyMessage(1);
	}
}
