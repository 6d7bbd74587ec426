/*
 * Handler that calls the service's uploadContacts when message 1 arrives. The observers send or
 * cancel that message, and ContactSyncRunnable also sends it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.service.SyncContactChangeService;

public final class ContactSyncHandler extends Handler {
	private SyncContactChangeService service;

	public ContactSyncHandler(SyncContactChangeService service) {
		// super() binds to the constructing thread's Looper, so this handler must be created on a
		// thread that has one.
		super();
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other message code is ignored before it is passed to the superclass.
		switch(msg.what) {
			case 1: {
				this.service.uploadContacts();
				break;
			}
		}

		super.handleMessage(msg);
	}
}
