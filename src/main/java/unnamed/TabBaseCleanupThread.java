/*
 * Thread that clears the application's shared helper and then exits the app. The activity argument
 * is not kept.
 */
package unnamed;

import com.ralreno.oncon.activity.TabBaseActivity;
import com.ralreno.oncon.application.MyApplication;

public final class TabBaseCleanupThread extends Thread {
    public TabBaseCleanupThread(TabBaseActivity activity) {
        super();
    }

    @Override
    public final void run() {
        MyApplication.getInstance().sharedHelper.clear();
        AppUtils.exitApp();
    }
}
