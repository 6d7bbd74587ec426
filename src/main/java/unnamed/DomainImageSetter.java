/*
 * Callback for ImageLoader that puts a loaded drawable into one ImageView, falling back to the
 * defaultpic resource when the load yields null. The context argument is accepted but not kept.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.friendcircle.MyDomainClassFromDateView;

public final class DomainImageSetter implements ImageLoader.Callback {
	private final ImageView imageView;
	public DomainImageSetter(MyDomainClassFromDateView context, ImageView imageView) {
		this.imageView = imageView;
	}
	@Override
	public void onImageLoaded(Drawable downloadImage) {		
		if (downloadImage != null) {
			// Assumes the drawable is a BitmapDrawable; any other type throws ClassCastException.
			Bitmap bmp = ((BitmapDrawable) downloadImage).getBitmap();
			this.imageView.setImageBitmap(bmp);
		} else {
			this.imageView.setImageResource(R.drawable.defaultpic);
		}
	}
}
