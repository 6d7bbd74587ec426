/*
 * Downloads the full message archive into a local zip file on a worker thread, then hands the file
 * to a contact sync manager for an ALL-scope sync. The manager is stored on the activity before
 * the sync starts, and its callback posts the outcome back to the UI handler. A failed download
 * posts 10004 directly.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

import java.io.File;

final class DownloadAllRunnable implements Runnable {
	private final File zipFile;
	private final String zipUrl;
	/**
	 * Package-visible so DownloadAllCallback can reach the activity through it.
	 */
	GroupSettingHandler handler;

	DownloadAllRunnable(GroupSettingHandler handler, final File zipFile, final String zipUrl) {
		this.handler = handler;
		this.zipFile = zipFile;
		this.zipUrl = zipUrl;
	}

	public final void run() {
		FileDownloader downloader = new FileDownloader();
		downloader.filePath = this.zipFile.getAbsolutePath();
		downloader.url = this.zipUrl;

		boolean downloaded = downloader.download();
		Log.d("com.ralreno.cqyd", "download zip is " + downloaded);
		if (downloaded) {
			// The manager is stored on the activity first, because the next line reads it back
			// from there to start the sync.
			IMGroupSettingActivity.setEventListener(this.handler.activity, new ContactSyncManager(this.handler.activity, new DownloadAllCallback(
					this)));
			IMGroupSettingActivity.getEventListener(this.handler.activity).sync(this.zipFile,
					ContactSyncManager.SyncScope.ALL);
		} else {
			IMGroupSettingActivity.getUiHandler(this.handler.activity).sendEmptyMessage(
					10004);
		}
	}
}
