/*
 * On its own thread, clears the application's sharedHelper and then calls AppUtils.exitApp, in
 * that order. The activity argument is ignored.
 */
package unnamed;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;

public final class SessionCleanupThread extends Thread {

    public SessionCleanupThread(BaseActivity baseActivity) {

    }

    @Override
    public final void run() {
        MyApplication.getInstance().sharedHelper.clear();
        AppUtils.exitApp();
    }
}
