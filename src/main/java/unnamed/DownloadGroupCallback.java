/*
 * Relays the outcome of a current-group message sync to the activity's UI handler: code 10001
 * carrying the synced message map, or 10004 on failure.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

import java.util.HashMap;

final class DownloadGroupCallback implements ContactSyncManager.SyncCallback {
	private DownloadGroupRunnable task;

	DownloadGroupCallback( DownloadGroupRunnable task) {
		this.task = task;
	}

	public final void onSyncComplete(HashMap<String, SIXmppMessage> messages) {
		// A fresh Message is built here, where the all-scope callback takes one from the pool; the
		// handler reads both alike.
		Message msg = new Message();
		msg.what = 10001;
		msg.obj = messages;
		// The activity is reached through the runnable's handler field, which the runnable sets in
		// its constructor.
		IMGroupSettingActivity.getUiHandler(this.task.handler.activity).sendMessage(msg);
	}

	public final void onSyncFailed() {
		IMGroupSettingActivity.getUiHandler(this.task.handler.activity).sendEmptyMessage(
				10004);
	}
}
