/*
 * When run, asks the AppUpdateChecker singleton to check for an update.
 */
package unnamed;

import com.ralreno.oncon.activity.FragmentMainActivity;

public final class MainStartupRunnable implements Runnable {

    public MainStartupRunnable(FragmentMainActivity activity) {

    }

    public final void run() {
        AppUpdateChecker.getInstance().checkUpdate();
    }
}
