/*
 * Used when the image already exists as a local file: it only puts the loaded drawable into its
 * ImageView and caches nothing.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class DrawableTarget implements ImageLoader.Callback {
    private final NewsMessageView.ImageCallback callback;
    private final ImageView imageView;

    DrawableTarget(ImageView imageView, NewsMessageView.ImageCallback callback) {
        this.imageView = imageView;
        this.callback = callback;
    }

    @Override
    public final void onImageLoaded(Drawable drawable) {
        this.imageView.setImageDrawable(drawable);
    }
}
