/*
 * Downloads the app's package file on a background thread into a downloadApp file under the
 * external storage directory, in a folder named after this app's package. Progress and downloader
 * failures go through DownloadProgressCallback; an exception thrown by the download posts code 9,
 * and unmounted storage posts code 8.
 */
package unnamed;

import android.os.Environment;
import android.os.Message;

import com.ralreno.oncon.activity.MoreAppDetailActivity;

import java.io.File;

/**
 * 下载新版本应用
 */
public final class MoreAppDetailDownloadThread extends Thread {

    /**
     * Package-visible because DownloadProgressCallback reads it to reach the activity's handler.
     */
    MoreAppDetailActivity moreAppDetailActivity;

    public MoreAppDetailDownloadThread(MoreAppDetailActivity moreAppDetailActivity) {
        this.moreAppDetailActivity = moreAppDetailActivity;
    }

    @Override
    public final void run() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The target file is set on the activity first because the download call on the next
            // line reads it back through getApkFile.
            MoreAppDetailActivity.setApkFile(moreAppDetailActivity, new File(Environment.getExternalStorageDirectory() + "/" + moreAppDetailActivity.getPackageName() + "/downloadApp"));
            try {
                MoreAppDetailActivity.getDownloader(moreAppDetailActivity).downloadFile(MoreAppDetailActivity.getApkName(moreAppDetailActivity), MoreAppDetailActivity.getApkFile(moreAppDetailActivity), new DownloadProgressCallback(MoreAppDetailDownloadThread.this));

            } catch (Exception e) {
                e.printStackTrace();

                Message msg = new Message();
                msg.what = 9;
                MoreAppDetailActivity.getHandler(moreAppDetailActivity).sendMessage(msg);
            }

        } else {
            Message msg = new Message();
            msg.what = 8;
            MoreAppDetailActivity.getHandler(moreAppDetailActivity).sendMessage(msg);
        }
    }
}
