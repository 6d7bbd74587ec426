/*
 * Wraps the activity's head-picture load as a Runnable so it can be posted to a thread or handler;
 * it keeps no state besides the activity.
 */
package unnamed;

import com.ralreno.oncon.activity.ConsummationInfoActivity;

public final class ConsummationInfoLoader implements Runnable {
    private ConsummationInfoActivity activity;

    public ConsummationInfoLoader(ConsummationInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ConsummationInfoActivity.loadHeadPic(activity);
    }
}
