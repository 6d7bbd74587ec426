/*
 * Shows an icon fetched from its URL in the row's ImageView and writes the drawable to cachePath,
 * so the next getView finds that file and loads from disk instead.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class ImageSaveCallback implements ImageLoader.Callback {
	
	private final ImageView imageView;
	private final String cachePath;
	
	ImageSaveCallback(MoreAppAdapter adapter, ImageView imageView, String cachePath) {
		this.imageView = imageView;
		this.cachePath = cachePath;
	}
	
	@Override
	public final void onImageLoaded(Drawable drawable) {
		imageView.setImageDrawable(drawable);
		DensityUtil.saveDrawable(cachePath,drawable);
	}
}
