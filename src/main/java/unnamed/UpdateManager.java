/*
 * Coordinates in-app updates. It holds the offered update info and compares it with the installed
 * version. It starts downloads on new threads, posts notifications through its handler and
 * installs the downloaded file. One instance is shared through getInstance. The download runnable,
 * the handler and the dialog listeners in this package read and write its fields directly.
 * checkVersion acts only after setUpdateInfo has supplied info.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;

public class UpdateManager {

    Context context;

    private static UpdateManager instance;

    /**
     * Shared downloader; DownloadRunnable sets its path, URL, buffer size and listener before each
     * download starts.
     */
    FileDownloader downloader = new FileDownloader();

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that created this manager, and that thread must have a looper.
     */
    Handler handler = new UpdateHandler(this);

    NotificationManager notificationManager;

    Notification notification;

    PendingIntent pendingIntent;

    UpdateInfo updateInfo;

    /**
     * Last download progress as a percentage from 0 to 100; the handler writes it in case 0 and
     * reuses it in its failure notification.
     */
    double progress;

    private static final String TAG = UpdateManager.class.getSimpleName();

    private UpdateManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is kept; contexts passed to later calls are ignored.
     */
    public static UpdateManager getInstance(Context context) {

        if (instance == null) {
            instance = new UpdateManager(context);
        }
        return instance;
    }

    public boolean hasUpdateInfo() {
        return updateInfo != null;
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    /**
     * Shows the install dialog only if the localFilePath extra names an existing file; otherwise
     * the same intent is filled in and broadcast as an update alert. A missing extra makes new
     * File throw NullPointerException, which is caught and logged like any other failure.
     */
    private void showDownloadedDialog(Intent intent) {
        try {
            String file = intent.getStringExtra("localFilePath");
            File f = new File(file);
            if (f.exists()) {
                MyApplication myapp = MyApplication.getInstance();
                Activity activity = myapp.sharedHelper.getCurrentActivity();
                new AlertDialog.Builder(activity)
                        .setTitle(MyApplication.getInstance().getString(R.string.memo))
                        .setPositiveButton(MyApplication.getInstance().getString(R.string.confirm),
                                new InstallConfirmListener(this, f))
                        .setNegativeButton(MyApplication.getInstance().getString(R.string.cancel), new DismissListener(this))
                        .setMessage(MyApplication.getInstance().getString(R.string.app_upd_downfinish))
                        .show();
            } else {
                sendAlertBroadcast(intent);
            }
        } catch (Exception e) {
            Log.e(TAG, "showDownloadedDialog failed", e);
        }
    }

    /** Compares one part of two versions as numbers, or as text where a part is not a number. */
    public static int compareVersionPart(String a, String b) {
        // Example: "10" and "9" compare as numbers, so 10 is greater, where text order would rank
        // "9" higher. Only the numeric path trims spaces, and a null part throws
        // NullPointerException out of the method.
        try {
            return Long.valueOf(a.trim()).compareTo(Long.valueOf(b.trim()));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    /**
     * Compares the offered version with the app_version string: major part first, then middle,
     * then the rest. It acts only when the first differing part is strictly greater. Missing
     * update info, a blank offered version or one equal to the installed string does nothing.
     */
    public void checkVersion(int count) {
        Intent intent = new Intent("com.ralreno.cqyd.action.APPUPDATE");
        String version = context.getString(R.string.app_version);
        if (updateInfo != null && !AppUtils.isBlank(updateInfo.version)
                && !version.equals(updateInfo.version)) {
            // split the offered and the installed version into major, middle and sub parts
            String preversion = updateInfo.version;
            preversion = preversion.substring(0, preversion.indexOf("."));
            String psubversion = updateInfo.version.substring(
                    updateInfo.version.indexOf(".") + 1, updateInfo.version.length());
            String pmiddleversion = psubversion.substring(0, psubversion.indexOf("."));
            psubversion = psubversion.substring(psubversion.indexOf(".") + 1, psubversion.length());
            String myversion = new String(version);
            myversion = myversion.substring(0, myversion.indexOf("."));
            String msubversion = version.substring(version.indexOf(".") + 1,
                    version.length());
            String mmiddleversion = msubversion.substring(0, msubversion.indexOf("."));
            msubversion = msubversion.substring(msubversion.indexOf(".") + 1,
                    msubversion.length());

            // The localFilePath extra joins the download directory, the offered version and the
            // URL's last path segment with no separator added; showDownloadedDialog looks for that
            // path.
            intent.putExtra("appversion", updateInfo.version);
            intent.putExtra("url", updateInfo.url);
            intent.putExtra(
                    "localFilePath",
                    StoragePaths.newVersionDir
                            + updateInfo.version
                            + updateInfo.url.substring(updateInfo.url.lastIndexOf("/") + 1,
                            updateInfo.url.length()));

            // Example: offered "2.3.10" against installed "2.3.9" ties on 2 and 3, then 10 beats
            // 9, so the update proceeds. In the foreground with the network ready, it downloads.
            // Otherwise it shows the install dialog for an already downloaded file, or an alert
            // broadcast if none exists.
            if (compareVersionPart(preversion, myversion) > 0) {
                if (MyApplication.getInstance().appController.isInForeground()
                        && NetworkChecker.isNetworkReady()) {
                    startDownload(updateInfo.url);
                } else {
                    showDownloadedDialog(intent);
                }
            } else if (compareVersionPart(preversion, myversion) == 0) {
                if (compareVersionPart(pmiddleversion, mmiddleversion) > 0) {
                    if (MyApplication.getInstance().appController.isInForeground()
                            && NetworkChecker.isNetworkReady()) {
                        startDownload(updateInfo.url);
                    } else {
                        showDownloadedDialog(intent);
                    }
                } else if (compareVersionPart(pmiddleversion, mmiddleversion) == 0) {
                    if (compareVersionPart(psubversion, msubversion) > 0) {
                        if (MyApplication.getInstance().appController.isInForeground()
                                && NetworkChecker.isNetworkReady()) {
                            startDownload(updateInfo.url);
                        } else {
                            showDownloadedDialog(intent);
                        }
                    }
                }
            }

        }
    }

    /**
     * Turns the given intent into a cancelable update alert with the offered content and URL, then
     * broadcasts it, keeping any extras already on the intent. With no update info set, it sends
     * nothing.
     */
    public void sendAlertBroadcast(Intent serviceIntent) {

        if (updateInfo != null) {
            serviceIntent.putExtra("ALERTTYPE", "alertdialog");
            serviceIntent.putExtra("CANCELABLE", "true");
            serviceIntent.putExtra("UPDATE_TITLE",
                    context.getString(R.string.update_dialog_title));
            serviceIntent.putExtra("ALERT_INFO", "bUpdateAlert");
            serviceIntent.putExtra("UPDATE_CONTENT", updateInfo.content);
            serviceIntent.putExtra("UPDATE_URL", updateInfo.url);
            context.sendBroadcast(serviceIntent);
        }

    }

    /**
     * Each call starts a separate thread running one DownloadRunnable.
     */
    public void startDownload(String url) {
        new Thread(new DownloadRunnable(this, url)).start();
    }

    public void setPaused(boolean paused) {
    }

    /**
     * Clears notification 3023, the id the handler uses for progress and failure; before a
     * notification manager exists, this does nothing.
     */
    final void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(3023);
        }
    }

    /**
     * Does nothing unless the file exists. It saves the absolute path first, then either
     * broadcasts an alert or opens the installer, depending on the unknown-sources setting. Any
     * exception is logged and swallowed.
     */
    public void installApk(File apk) {
        try {
            if (apk != null && apk.exists()) {
                String apkFilePath = apk.getAbsolutePath();
                SharedPreferences prefs = context.getSharedPreferences("APP_INFOS",
                        Context.MODE_PRIVATE);
                Editor editor = prefs.edit();
                editor.putString("DOWNLOADFILEPATH", apkFilePath);
                // commit writes synchronously, so the path is stored before the alert or installer
                // starts.
                editor.commit();

                // An unset value defaults to 0 here, which counts as disallowed and sends the
                // cannot-install alert instead of opening the installer.
                boolean bUnknownAppSource = Settings.Secure.getInt(context.getContentResolver(),
                        Settings.Secure.INSTALL_NON_MARKET_APPS, 0) != 0;
                if (!bUnknownAppSource) {
                    Intent intent = new Intent("com.ralreno.cqyd.action.APPUPDATE");
                    intent.putExtra("ALERTTYPE", "alertdialog");
                    intent.putExtra("CANCELABLE", "true");
                    intent.putExtra("ALERT_INFO", "unknownAppAlert");
                    intent.putExtra("UPDATE_TITLE",
                            context.getString(R.string.update_dialog_title));
                    intent.putExtra("UPDATE_CONTENT",
                            context.getString(R.string.update_cannotinstall));
                    context.sendBroadcast(intent);
                } else {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    String type = null;
                    if (apk != null && apk.exists()) {
                        String fName = apk.getName();
                        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length())
                                .toLowerCase();
                        String type_m = "";

                        if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
                                || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
                            type_m = "audio";
                        } else if (end.equals("3gp") || end.equals("mp4")) {
                            type_m = "video";
                        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
                                || end.equals("jpeg") || end.equals("bmp")) {
                            type_m = "image";
                        } else if (end.equals("apk")) {
                            type_m = "application/vnd.android.package-archive";
                        } else {
                            type_m = "*";
                        }
                        if (end.equals("apk")) {

                        } else {
                            type_m += "/*";
                        }
                        type = type_m;
                    }
                    if (type != null) {
                        intent.setDataAndType(Uri.parse("file://" + apk.getAbsolutePath()), type);
                        // The update notification is cleared just before the viewer starts;
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not
                        // an activity.
                        cancelNotification();
                        context.startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
    }
}
