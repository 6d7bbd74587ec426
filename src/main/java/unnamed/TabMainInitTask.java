/*
 * Runnable that starts an update check through the singleton checker. The activity argument is
 * unused.
 */
package unnamed;

import com.ralreno.oncon.activity.TabMainActivity;

public final class TabMainInitTask implements Runnable {
    public TabMainInitTask(TabMainActivity activity) {
        super();
    }

    @Override
    public final void run() {
        AppUpdateChecker.getInstance().checkUpdate();
    }
}
