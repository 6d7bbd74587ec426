/*
 * Reports the sync started by ZipDownloadRunnable to the activity's sync handler: the message map
 * on success as 10001, or 10004 on failure.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.PersonalContactSettingActivity;
import com.ralreno.oncon.api.SIXmppMessage;

import java.util.HashMap;

final class ZipSyncCallback implements ContactSyncManager.SyncCallback {
	private ZipDownloadRunnable task;

	ZipSyncCallback(ZipDownloadRunnable task) {
		this.task = task;
	}

	@Override
	public final void onSyncComplete(HashMap<String, SIXmppMessage> messagesMap) {
		Message msg = new Message();
		msg.what = 10001;
		// PersonalContactHandler casts this object back to HashMap<String, SIXmppMessage> for code
		// 10001.
		msg.obj = messagesMap;
		PersonalContactSettingActivity.getSyncHandler(task.handler.activity).sendMessage(msg);
	}

	@Override
	public final void onSyncFailed() {
		PersonalContactSettingActivity.getSyncHandler(task.handler.activity)
				.sendEmptyMessage(10004);
	}
}
