/*
 * Runs on the UI thread when BackgroundLoader finds no pulldown URL, and resets the list header to
 * the bundled icon drawable.
 */
package unnamed;

import com.ralreno.oncon.app.im.ui.IMListActivity;

final class DefaultAvatarApplier implements Runnable {
    private BackgroundLoader owner;
    DefaultAvatarApplier(BackgroundLoader activityRunnable) {
        super();
        this.owner = activityRunnable;
    }
    @Override
    public final void run() {
    	IMListActivity.getListView(owner.activity).setHeaderDrawable(owner.activity
                .getResources().getDrawable(net.sqlcipher.R.drawable.icon));
    }
}
