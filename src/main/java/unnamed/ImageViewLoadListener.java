/*
 * Image load callback that only sets the loaded drawable on its target view, without the caching
 * that ImageCacheLoadListener adds.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ralreno.oncon.app.mall.widget.ProductView;

public final class ImageViewLoadListener implements ImageLoader.Callback {
    private final ImageView imageView;

    public ImageViewLoadListener(ProductView productView, ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onImageLoaded(Drawable drawable) {
        this.imageView.setImageDrawable(drawable);
    }
}
