/*
 * Shows an image-load result in a ChatPicView's image view. A null drawable falls back to the
 * bundled default image. A drawable with a bitmap is resized through ThumbnailUtils and shown. A
 * BitmapDrawable without a bitmap gets the cracked-image resource instead.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.api.core.im.data.ThumbnailUtils;

final class BrokenThumbnailCallback implements ImageLoader.Callback {
        private ChatPicView chatView;

        BrokenThumbnailCallback(ChatPicView view)
        {
            chatView = view;
        }

        @Override
        public final void onImageLoaded(Drawable drawable)
        {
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
				if (bitmap != null) {
					// Each side of the requested thumbnail is the bitmap's pixel size times
					// density, so a 100x80 bitmap at density 2.0 is requested at 200x160.
					bitmap = ThumbnailUtils.extractThumbnail(
							bitmap,
							(int) (chatView.density * bitmap.getWidth()),
							(int) (chatView.density * bitmap.getHeight()));
					chatView.imageView.setImageBitmap(bitmap);
				} else {
					chatView.imageView.setImageResource(R.drawable.default_image_crack);
				}
				
			}
        }
    }
