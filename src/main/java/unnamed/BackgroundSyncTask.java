package unnamed;

import android.content.Context;

/**
 * 后台同步: starts the contact sync service (without its alert) unless it is already running.
 */
final class BackgroundSyncTask implements Runnable {
    private final Context context;

    BackgroundSyncTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        AppUtils.startSynService(false);
    }
}
