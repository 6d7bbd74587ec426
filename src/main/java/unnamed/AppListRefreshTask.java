/*
 * Background runnable that syncs the app menu for the session user, enterprise code and employee
 * id into the session database; it prepares a Looper on its thread first and calls loopQueued
 * afterwards.
 */
package unnamed;

import android.os.Looper;

import com.ralreno.oncon.application.MyApplication;

final class AppListRefreshTask implements Runnable {
    AppListRefreshTask(MoreAppAdapter.MoreAppHandler handler) {
        super();
    }

    @Override
    public final void run() {
        Looper.prepare();

        ContactManager.syncAppMenu(UserSession.getInstance().database,
                UserSession.getInstance().userId,
                MyApplication.getInstance().appController.getEnterCode(),
                MyApplication.getInstance().appController.getEmpId());

        AppUtils.loopQueued();

    }
}
