/*
 * Fills a ChatPicView's image view once ImageLoader finishes loading a message's full local image.
 * A null drawable shows the bundled default image; otherwise the drawable's bitmap is used. Either
 * bitmap is passed to ThumbnailUtils at its pixel size multiplied by the display density.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.core.im.data.ThumbnailUtils;

final class ImagePathCallback implements ImageLoader.Callback {
        private ChatPicView chatView;

        ImagePathCallback(ChatPicView view)
        {
            chatView = view;
        }

        @Override
        public final void onImageLoaded(Drawable drawable)
        {
        	if (drawable == null) {
				Bitmap bitmap = BitmapFactory.decodeResource(
						chatView.resources, R.drawable.default_image);
				// At density 1.5, a 64x64 default image is requested at 96x96.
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
        }
    }
