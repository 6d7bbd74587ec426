/*
 * Forwards an upload result to the activity's path callback only when the upload succeeded and
 * returned a non-empty path; a failure does nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;

final class FeedShareCallback implements ImageUploader.UploadCallback {
    private final FriendCircleActivity.ImagePathCallback callback;

    /**
     * The task argument is not kept.
     */
    FeedShareCallback(final FeedShareTask feedShareTask, final FriendCircleActivity.ImagePathCallback cb) {
        this.callback = cb;
    }

    @Override
    public final void onResult(final boolean success, final String path) {
        if (success && !TextUtils.isEmpty(path)) {
            this.callback.onKeywordSet(path);
        }
    }
}
