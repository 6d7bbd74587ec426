/*
 * Relays APK download events to an UpdateManager. Depending on whether the app controller reports
 * the app as in the foreground, it either posts handler messages or starts installation directly.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.application.MyApplication;

import java.io.File;

final class ApkDownloadCallback implements FileDownloader.DownloadListener {

    private final String path;

    private UpdateManager manager;

    ApkDownloadCallback(UpdateManager manager, String path) {
        this.manager = manager;
        this.path = path;
    }

    @Override
    public void onProgress(long total, long complete) {
        if (!MyApplication.getInstance().appController.isInForeground()) {
            // Progress goes out as message what 0, with bytes done in arg1 and the total in arg2.
            Message msg = new Message();
            msg.what = 0;
            msg.arg1 = (int) complete;
            msg.arg2 = (int) total;

            manager.handler.sendMessage(msg);
        }


        if (MyApplication.initialized) {
            manager.downloader.cancelled = true;
        }
    }

    @Override
    public void onError() {
        // Code 101 tells the manager's handler that the download failed.
        manager.handler.sendEmptyMessage(101);
    }

    @Override
    public void onFinished() {
        File apkFile = new File(path);
        // In the background the file installs at once; otherwise code 100 carries the file to the
        // handler.
        if (!MyApplication.getInstance().appController.isInForeground()) {
            manager.installApk(apkFile);
        } else {
            Message msg = Message.obtain();
            msg.what = 100;
            msg.obj = apkFile;
            manager.handler.sendMessage(msg);
        }

    }

}
