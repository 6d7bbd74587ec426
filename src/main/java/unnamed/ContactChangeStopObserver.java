/*
 * On any observed change, cancels a pending message 1 on the sync service's handler without
 * scheduling a new one. A delayed message that has not yet fired is dropped.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.ralreno.oncon.service.SyncContactChangeService;

public final class ContactChangeStopObserver extends ContentObserver {
	private SyncContactChangeService service;

	public ContactChangeStopObserver(SyncContactChangeService s, Handler handler) {
		super(handler);
		this.service = s;
	}

	@Override
	public void onChange(boolean selfChange) {
		this.service.getHandler(this.service).removeMessages(1);
	}
}
