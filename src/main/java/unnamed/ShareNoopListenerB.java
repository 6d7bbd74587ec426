/*
 * Second share post listener whose start and completion callbacks are both empty, leaving the
 * media, status code and entity of a finished share unread.
 */
package unnamed;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

final class ShareNoopListenerB implements SocializeListeners.SnsPostListener {

    ShareNoopListenerB(ShareRunnable shareRunnable) {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onComplete(SHARE_MEDIA media, int statusCode, SocializeEntity entity) {
    }
}
