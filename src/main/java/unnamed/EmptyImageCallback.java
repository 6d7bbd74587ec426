/*
 * Receives bitmap load results and ignores both the name and the bitmap, giving
 * BitmapCache.requestBitmap a listener that does no further work.
 */
package unnamed;

import android.graphics.Bitmap;

final class EmptyImageCallback implements BitmapCache.OnBitmapLoaded {
    EmptyImageCallback(final SavePhotoCallback savePhotoCallback) {
        super();
    }

    @Override
    public final void onBitmapLoaded(final String s, final Bitmap bitmap) {
    }
}
