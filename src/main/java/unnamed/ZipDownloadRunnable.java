/*
 * Runs on the thread started by PersonalContactHandler for code 10005: it downloads the archive
 * from the URL into the given file, then syncs contacts from it.
 */
package unnamed;

import com.ralreno.oncon.activity.PersonalContactSettingActivity;
import com.ralreno.onconference.util.Log;

import java.io.File;

final class ZipDownloadRunnable implements Runnable {
	PersonalContactHandler handler;
	private final File file;
	private final String url;

	ZipDownloadRunnable(PersonalContactHandler handler, File file, String url) {
		this.handler = handler;
		this.file = file;
		this.url = url;
	}

	@Override
	public final void run() {
		FileDownloader downloader = new FileDownloader();
		// The path and URL must be set before download() is called.
		downloader.filePath = file.getAbsolutePath();
		downloader.url = url;

		boolean result = downloader.download();
		Log.d("com.ralreno.cqyd", "download zip is " + result);
		if (result) {
			// A new ContactSyncManager is stored on the activity before sync is called, and its
			// results come back through ZipSyncCallback.
			PersonalContactSettingActivity.setSyncListener(handler.activity,
					new ContactSyncManager(handler.activity,
							new ZipSyncCallback(this)));
			PersonalContactSettingActivity.getSyncListener(handler.activity).sync(
					file, ContactSyncManager.SyncScope.ALL);
		} else {
			// A failed download posts 10004, the same code as a failed sync.
			PersonalContactSettingActivity.getSyncHandler(handler.activity)
					.sendEmptyMessage(10004);
		}
	}
}
