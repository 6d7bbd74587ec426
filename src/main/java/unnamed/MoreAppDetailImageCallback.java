/*
 * Puts a loaded image into the view given at construction and, unlike
 * MoreAppDetailCachedImageCallback, saves nothing.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ralreno.oncon.activity.MoreAppDetailActivity;

public final class MoreAppDetailImageCallback implements ImageLoader.Callback {

    private final ImageView imageView;

    public MoreAppDetailImageCallback(MoreAppDetailActivity moreAppDetailActivity, ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onImageLoaded(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }
}
