/*
 * Runs one download attempt on a thread that the update manager starts. Without mounted external
 * storage, it broadcasts a non-cancelable update alert instead. For a network URL, it first probes
 * the server. It then derives a local file path from the URL and the offered version, configures
 * the manager's shared downloader and starts it.
 */
package unnamed;

import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.webkit.URLUtil;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadRunnable implements Runnable {

    private UpdateManager manager;
    private final String url;

    DownloadRunnable(UpdateManager manager, String url) {

        this.manager = manager;
        this.url = url;
    }

    @Override
    public void run() {
        MyApplication.debugMode = true;
        // Any storage state other than mounted takes this branch, including read-only storage, and
        // no download starts; the UPDATE_URL extra is left empty.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Intent intent = new Intent("com.ralreno.cqyd.action.APPUPDATE");
            intent.putExtra("ALERTTYPE", "alertdialog");
            intent.putExtra("CANCELABLE", "false");
            intent.putExtra("UPDATE_TITLE",
                    manager.context.getString(R.string.update_dialog_title));
            intent.putExtra("ALERT_INFO", "noSdKardAlert");
            intent.putExtra("UPDATE_CONTENT", manager.context.getString(R.string.update_nosdcard));
            intent.putExtra("UPDATE_URL", "");
            manager.context.sendBroadcast(intent);
        } else if (URLUtil.isNetworkUrl(url)) {
            try {
                DownloadConnection connection = new DownloadConnection();
                try {
                    connection.httpConnection = (HttpURLConnection) new URL(url).openConnection();
                    // A failed connect is caught and only logged, so the path derivation and
                    // download below still proceed.
                    connection.httpConnection.setConnectTimeout(5000);
                    connection.httpConnection.setReadTimeout(30000);
                    if ("get".equalsIgnoreCase("post")) {
                        connection.httpConnection.setDoInput(true);
                    }
                    connection.httpConnection.connect();
                } catch (Exception e) {
                    Log.e("com.ralreno.cqyd",
                            e.getMessage(), e);
                }
                // httpConnection stays null only if openConnection or the cast failed; otherwise
                // the probe connection is closed here whether or not connect succeeded.
                if (connection.httpConnection != null) {
                    connection.httpConnection.disconnect();
                }
                final int dot = url.lastIndexOf(".") > url.lastIndexOf("/") ? url.lastIndexOf(".") : url.length();
                final String endStr = url.substring(Math.min(dot + 1, url.length()),
                        url.length()).toLowerCase();
                String fName = url.substring(url.lastIndexOf("/") + 1, dot);
                String localFilePath = StoragePaths.newVersionDir + File.separator
                        + manager.updateInfo.version + fName + "." + endStr;
                MyApplication.initialized = false;
                // The downloader is shared through the manager, so all four fields are set here
                // before download() is called.
                manager.downloader.filePath = localFilePath;
                manager.downloader.url = url;
                manager.downloader.bufferSize = 50 * 1024;
                manager.downloader.listener = new ApkDownloadCallback(manager, localFilePath);
                manager.downloader.download();
            } finally {
                // debugMode is reset after download() returns or throws, covering the probe as
                // well.
                MyApplication.debugMode = false;
            }
        }
    }

}
