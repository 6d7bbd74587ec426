/*
 * Receives a downloaded cover for the send-music screen, shows it in the cover view and writes its
 * bitmap to the image cache under the file name that SendMusicHandler chose.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ralreno.oncon.music.SendMusicActivity;

import java.io.IOException;

final class CoverImageCallback implements DownloadQueue.ImageLoadCallback {
	private SendMusicHandler handler;

	CoverImageCallback(SendMusicHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onImageLoaded(Drawable drawable) {
		if (drawable != null) {
			SendMusicActivity.getCoverView(this.handler.activity)
					.setImageDrawable(drawable);
			// The cast assumes the loader delivers a BitmapDrawable.
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			try {
				ImageCache.getInstance();
				ImageCache.put(AppConfig.imagePath + this.handler.activity.coverImageName,
						bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
