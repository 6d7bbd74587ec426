/*
 * Receives an asynchronously loaded avatar, stores it in the request holder and posts message 1 to
 * the adapter's handler. The handler applies the image only if the head view still shows the same
 * account. A null bitmap is ignored.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * 读取头像后的回调
 */
final class AvatarLoadCallback implements BitmapCache.OnBitmapLoaded {

    private final MyPublicAccountAdapter.AccountItemHolder holder;
    private MyPublicAccountAdapter adapter;

    AvatarLoadCallback(MyPublicAccountAdapter adapter, MyPublicAccountAdapter.AccountItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onBitmapLoaded(String imageTag, Bitmap bmp) {
        if (bmp != null) {
            holder.avatar = bmp;
            adapter.handler
                    .obtainMessage(1, holder).sendToTarget();
        }
    }
}
