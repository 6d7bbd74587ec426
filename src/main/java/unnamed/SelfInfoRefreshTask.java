/*
 * Runnable whose only step is refreshing the self-info activity's head picture through
 * MngSelfInfoActivity.refreshHeadPicOf.
 */
package unnamed;

import com.ralreno.oncon.activity.MngSelfInfoActivity;

public final class SelfInfoRefreshTask implements Runnable {

    private MngSelfInfoActivity activity;

    public SelfInfoRefreshTask(MngSelfInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MngSelfInfoActivity.refreshHeadPicOf(activity);
    }
}
