package unnamed;

import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;

/**
 * Uploads the circle cover picture (AppConfig.photoPath) on run and passes the resulting path on
 * to the activity's callback. The activity argument is not kept.
 */
public final class FeedShareTask implements Runnable {
    private final FriendCircleActivity.ImagePathCallback callback;

    public FeedShareTask(final FriendCircleActivity activity, final FriendCircleActivity.ImagePathCallback cb) {
        this.callback = cb;
    }

    @Override
    public final void run() {
        new ImageUploader().upload(AppConfig.photoPath, true, new FeedShareCallback(this, this.callback));
    }
}
