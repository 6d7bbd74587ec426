/*
 * Shows a loaded icon in the given view and also stores the drawable through DensityUtil, keyed by
 * the icon URL passed at construction.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ralreno.oncon.activity.MoreAppDetailActivity;

public final class MoreAppDetailCachedImageCallback implements ImageLoader.Callback {

    private final ImageView imageView;
    private final String iconUrl;

    public MoreAppDetailCachedImageCallback(MoreAppDetailActivity moreAppDetailActivity, ImageView imageView, String iconUrl) {
        this.imageView = imageView;
        this.iconUrl = iconUrl;
    }

    @Override
    public final void onImageLoaded(Drawable drawable) {
        imageView.setImageDrawable(drawable);
        // The key is the URL captured when the callback was made, so it must be the same URL the
        // image was requested with.
        DensityUtil.saveDrawable(iconUrl, drawable);
    }
}
