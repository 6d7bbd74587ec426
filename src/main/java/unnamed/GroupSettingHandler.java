/*
 * Handles the message-sync codes posted by the fetch runnables and the sync callbacks. Codes 10000
 * and 10005 start a worker thread that downloads the group archive or the full archive into a
 * fixed file under the storage root. Code 10001 merges the synced messages and notifies the
 * registered listeners. Codes 10002 to 10004 hide the progress and show a toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class GroupSettingHandler extends Handler {
	IMGroupSettingActivity activity;

	public GroupSettingHandler(IMGroupSettingActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(final android.os.Message msg) {
		try {
			switch (msg.what) {
			case 10000: // 下载当前群的消息包
				final String zipUrl = (String) msg.obj;
				// The file name is fixed, so each group download writes over the previous
				// group.zip.
				String zipFile = StoragePaths.rootDir + "group.zip";
				final File file = new File(zipFile);
				new Thread(new DownloadGroupRunnable(this, file, zipUrl)).start();
				break;
			case 10001: // 同步成功
				this.activity.hideProgress();
				this.activity.showToastRes(R.string.sync_msg_succuss);
				// Unchecked cast: both sync callbacks put a HashMap<String, SIXmppMessage> in obj
				// for this code.
				final HashMap<String, SIXmppMessage> messages = (HashMap<String, SIXmppMessage>) msg.obj;
				SessionManager.getInstance().mergeMessages(messages);
				
				// The listeners are copied first, so one that unregisters inside onMessagesSynced
				// cannot disturb the loop. Each listener's exception is swallowed so the later
				// ones still run.
				final List<ChatMessageCallback> listeners = MyApplication.getInstance().getListeners("LISTENER_UPDATE_LISTVIEW_AFTER_SYNC_MSG");
				if (listeners != null && listeners.size() > 0) {
					final List<ChatMessageCallback> listenersTmp = new ArrayList<ChatMessageCallback>();
					listenersTmp.addAll(listeners);
					for (int i = 0 ; i < listenersTmp.size(); i++) {
						try {
							listenersTmp.get(i).onMessagesSynced();
						} catch(Exception e) {
							
						}
					}
				}
				break;
			case 10002: // 无网络
				this.activity.hideProgress();
				this.activity.showToastRes(R.string.sync_msg_no_network);
				break;
			case 10003: // 服务端返回失败
				this.activity.hideProgress();
				String errorMessage = (String) msg.obj;
				// A null or empty server message falls back to the generic failure text.
				if (!TextUtils.isEmpty(errorMessage)) {
					this.activity.showToast(errorMessage);
				} else {
					this.activity.showToastRes(R.string.sync_msg_fails);
				}
				break;
			case 10004: // 同步失败
				this.activity.hideProgress();
				this.activity.showToastRes(R.string.sync_msg_fails);
				break;
			case 10005: // 下载全部消息包
				final String all = (String) msg.obj;
				String allFile = StoragePaths.rootDir + "all.zip";
				final File zipAll = new File(allFile);
				new Thread(new DownloadAllRunnable(this, zipAll, all)).start();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
