/*
 * Fills a ChatPicView's image view after ImageLoader loads a sent message's local thumbnail. A
 * null drawable falls back to the bundled default image; otherwise the drawable's bitmap is used.
 * Either bitmap is resized by ThumbnailUtils to its pixel size times density.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.core.im.data.ThumbnailUtils;

final class ThumbnailPathCallback implements ImageLoader.Callback {
		private ChatPicView chatView;

		ThumbnailPathCallback(ChatPicView view)
		{
			chatView = view;
		}

		@Override
		public final void onImageLoaded(Drawable drawable)
		{
			// Any exception, such as a drawable that is not a BitmapDrawable, is printed and
			// leaves the image view as it was.
			try {
				if (drawable == null) {
					Bitmap bitmap = BitmapFactory.decodeResource(
							chatView.resources, R.drawable.default_image);
					bitmap = ThumbnailUtils.extractThumbnail(
							bitmap,
							(int) (chatView.density * bitmap.getWidth()),
							(int) (chatView.density * bitmap.getHeight()));
					chatView.imageView.setImageBitmap(bitmap);
					return;
				} else {
					Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
					bitmap = ThumbnailUtils.extractThumbnail(
							bitmap,
							(int) (chatView.density * bitmap.getWidth()),
							(int) (chatView.density * bitmap.getHeight()));
					chatView.imageView.setImageBitmap(bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
