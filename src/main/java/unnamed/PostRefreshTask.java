/*
 * Downloads the current user's photo with argument "0" through the activity's avatar helper, then
 * posts the activity's refreshTask to its refreshHandler.
 */
package unnamed;

import com.ralreno.oncon.activity.MngSelfInfoActivity;

public final class PostRefreshTask implements Runnable {

    private MngSelfInfoActivity activity;

    public PostRefreshTask(MngSelfInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MngSelfInfoActivity.getAvatarHelper(activity).downloadPhoto(UserSession.getInstance(), "0");
        // This runs only after downloadPhoto returns.
        activity.refreshHandler.post(activity.refreshTask);
    }
}
