/*
 * Turns sync result codes into UI feedback for PersonalContactSettingActivity; the codes match
 * those sent by PersonalContactSyncRunnable, ZipDownloadRunnable and ZipSyncCallback. Code 10005
 * starts the zip download on a new thread, which leads to 10001 or 10004 being sent to the
 * activity's sync handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.PersonalContactSettingActivity;
import com.ralreno.oncon.api.SIXmppMessage;

import java.io.File;
import java.util.HashMap;

public final class PersonalContactHandler extends Handler {
	/**
	 * Package-visible so ZipDownloadRunnable and ZipSyncCallback can reach the activity.
	 */
	PersonalContactSettingActivity activity;

	public PersonalContactHandler(PersonalContactSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10002:
			activity.hideProgress();
			activity.showToastRes(R.string.sync_msg_no_network);
			break;
		case 10001:
			activity.hideProgress();
			activity.showToastRes(R.string.sync_msg_succuss);
			HashMap<String,SIXmppMessage> msgs = (HashMap<String, SIXmppMessage>) msg.obj;
			SessionManager.getInstance().mergeMessages(msgs);
			break;
		case 10003:
			activity.hideProgress();
			String result = (String) msg.obj;
			// A null or empty server message falls back to the generic failure text.
			if (!TextUtils.isEmpty(result))
				activity.showToast(result);
			else
				activity.showToastRes(R.string.sync_msg_fails);
			break;
		case 10004:
			activity.hideProgress();
			activity.showToastRes(R.string.sync_msg_fails);
			break;
		case 10005:
			// There is no hideProgress here, so progress stays up while the download runs.
			String url = (String) msg.obj;
			File zipFile = new File(StoragePaths.rootDir + "all.zip");
			new Thread(new ZipDownloadRunnable(this, zipFile, url)).start();
			break;
		}
	}
}
