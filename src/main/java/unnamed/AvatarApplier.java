/*
 * Runs on the UI thread when BackgroundLoader posts it. It sets the list header to the bitmap
 * cached for a customized-package URL, or to the bundled icon drawable when the cache returns
 * null.
 */
package unnamed;

import android.graphics.Bitmap;

import com.ralreno.oncon.app.im.ui.IMListActivity;

final class AvatarApplier implements Runnable {
    private BackgroundLoader owner;
    private final String url;
    
    AvatarApplier(BackgroundLoader activityRunnable, String url) {
        super();
        this.owner = activityRunnable;
        this.url = url;
    }
    
    @Override
    public final void run() {
        Bitmap bmp = BitmapCache.getInstance().requestBitmapFromCustomizedPackage(url);
        if (bmp != null) {
            IMListActivity.getListView(owner.activity).setHeaderImage(bmp);
        } else {
        	IMListActivity.getListView(owner.activity).setHeaderDrawable(owner.activity.getResources().getDrawable(net.sqlcipher.R.drawable.icon));
        }
    }
}
