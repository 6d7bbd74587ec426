/*
 * Runs a download on a background thread. When external storage is mounted, it sets the shared
 * download directory under the app's package folder and downloads the adapter's current file, with
 * progress shown on the bar. Otherwise, or if the download throws, it posts message code 5 or 6 to
 * the adapter's handler.
 */
package unnamed;

import android.os.Environment;
import android.os.Message;
import android.widget.ProgressBar;

import java.io.File;

final class AppDownloadThread extends Thread {
	
	private final ProgressBar bar;
	MoreAppAdapter adapter;
	
	AppDownloadThread(MoreAppAdapter adapter, ProgressBar bar) {
		super();
		this.adapter = adapter;
		this.bar = bar;
	}
	
	@Override
	public final void run() {
		// Check sd card
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			MoreAppAdapter.downloadDir = new File(Environment.getExternalStorageDirectory() + "/" + MoreAppAdapter.context.getPackageName() + "/downloadApp");
			try {
				adapter.downloader.downloadFile(MoreAppAdapter.downloadingFileName, MoreAppAdapter.downloadDir, new ProgressListener(this, bar));
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				// Code 6 marks a failed download, apart from code 5 for unmounted storage.
				msg.what = 6;
				adapter.handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 5;
			adapter.handler.sendMessage(msg);
		}
	}
}
