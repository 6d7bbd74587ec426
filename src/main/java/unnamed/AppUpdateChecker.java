/*
 * Checks a server for a newer app version and hands the answer to UpdateManager. checkUpdate
 * starts a background CheckTask unless one is already running. The task posts an XML update
 * request built from string resources and the OS release. Back on the main thread, it stores the
 * parsed UpdateInfo in UpdateManager and asks it to check the version when there is update info.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;

public final class AppUpdateChecker {

    private static AppUpdateChecker instance;

    /**
     * Set while a check is in flight so repeated checkUpdate calls do nothing; cleared in
     * onPostExecute, or right away if execute throws.
     */
    private boolean checking = false;

    private UpdateManager updateManager;

    private Context context;

    private AppUpdateChecker() {
        this.context = MyApplication.getInstance().getApplicationContext();
    }

    public static AppUpdateChecker getInstance() {

        if (instance == null) {
            instance = new AppUpdateChecker();
        }
        return instance;
    }

    public void checkUpdate() {

        if (checking) {
            return;
        }

        checking = true;


        try {
            new CheckTask().execute();
        } catch (Exception e) {
            checking = false;
        }

    }

    final class CheckTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            Object suc = null;


            String phoneSystemVersion = Build.VERSION.RELEASE;
            String appVersion = AppUpdateChecker.this.context.getString(R.string.app_version);
            String reportUrl = AppUpdateChecker.this.context
                    .getString(R.string.url_report_request);
            String dtype = context.getString(R.string.app_dtype);
            String mobile = context.getString(R.string.app_userid);

            // The version field joins app and OS versions with "@", e.g. "2.1" and "9" give
            // "2.1@9".
            XmlMessage xmlMsg = new UpdateRequest(mobile, dtype, appVersion + "@" + phoneSystemVersion);
            Sender sd;
            sd = XmlSender.getInstance(reportUrl);
            sd.setTimeout(5000);
            Logger.log("com.ralreno.cqyd", "升级输入参数=" + xmlMsg.toString());
            xmlMsg.response(sd.send(xmlMsg.toString()));
            suc = (UpdateInfo) xmlMsg.getResult();
            if (suc != null) {
                Logger.log("com.ralreno.cqyd", "升级输出参数=" + suc.toString());
            }
            return suc;
        }


        @Override
        protected void onPostExecute(Object result) {
            checking = false;


            // A null result is passed on too; UpdateManager's hasUpdateInfo decides whether
            // checkVersion runs.
            UpdateInfo info = (UpdateInfo) result;
            super.onPostExecute(info);
            updateManager = UpdateManager.getInstance(context);
            updateManager.setUpdateInfo(info);

            if (updateManager.hasUpdateInfo()) {
                updateManager.checkVersion(1);
            }

        }
    }
}
