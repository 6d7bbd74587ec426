/*
 * Image load callback that shows the loaded drawable in its target view and also stores it in
 * ProductView's cache, keyed by the image URL.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ralreno.oncon.app.mall.widget.ProductView;

public final class ImageCacheLoadListener implements ImageLoader.Callback {
    private final ImageView imageView;
    private final String url;

    public ImageCacheLoadListener(ProductView productView, ImageView imageView, String url) {
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public final void onImageLoaded(Drawable drawable) {
        this.imageView.setImageDrawable(drawable);
        // The URL given at construction is the cache key, so it must match the key later lookups
        // use.
        ProductView.cacheDrawable(this.url, drawable);
    }
}
