/*
 * Share post listener whose start and completion callbacks do nothing, so a share runs without any
 * reaction to its progress or result status.
 */
package unnamed;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

final class ShareNoopListener implements SocializeListeners.SnsPostListener {

    ShareNoopListener(ShareRunnable shareRunnable) {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onComplete(SHARE_MEDIA media, int statusCode, SocializeEntity entity) {
    }
}
