/*
 * Shows a loaded icon drawable in the row's ImageView; MoreAppAdapter uses it when the icon file
 * already exists on disk.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class ImageLoadCallback implements ImageLoader.Callback {
	
	private final ImageView imageView;
	
	ImageLoadCallback(MoreAppAdapter adapter, ImageView imageView) {
		this.imageView = imageView;
	}
	
	@Override
	public final void onImageLoaded(Drawable drawable) {
		imageView.setImageDrawable(drawable);
	}
}
