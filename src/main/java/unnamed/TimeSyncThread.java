/*
 * Removes the activity's pending background runnable from its handler. Then, if showLock is not
 * set, it sets the lock and shows the popup for the stored page name parsed as an integer.
 */
package unnamed;

import com.ralreno.oncon.activity.BaseActivity;

public final class TimeSyncThread extends Thread {

    private BaseActivity activity;

    public TimeSyncThread(BaseActivity baseActivity) {
        super();
        activity = baseActivity;
    }

    @Override
    public final void run() {

        BaseActivity.getHandler(activity).removeCallbacks(
                BaseActivity.getBackgroundThread(activity));

        // showLock is set before showing, so later runs skip the popup until something clears the
        // flag.
        if (!BaseActivity.showLock) {
            BaseActivity.showLock = true;
            // parseInt throws NumberFormatException for a non-numeric page name such as "null".
            BaseActivity.showPopup(activity,
                    Integer.parseInt(BaseActivity.getPageName()));
        }
        try {
            sleep(1);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
