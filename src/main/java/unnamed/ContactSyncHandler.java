package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.service.SyncContactChangeService;

public final class ContactSyncHandler extends Handler {
	private SyncContactChangeService s;

	/**
	 * super() binds to the Looper of the constructing thread, so uploadContacts runs on that
	 * thread.
	 */
	public ContactSyncHandler(SyncContactChangeService s) {
		super();
		this.s = s;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only what == 1 triggers an upload. Other codes fall through to the default handler.
		switch(msg.what) {
			case 1: {
				this.s.uploadContacts();
				break;
			}
		}

		super.handleMessage(msg);
	}
}
