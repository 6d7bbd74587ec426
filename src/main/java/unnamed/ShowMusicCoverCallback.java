/*
 * Image-load callback for ShowMusicActivity. A non-null drawable is shown in the cover view and
 * stored in ImageCache under the image directory plus the activity's cover name. A null drawable
 * is ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ralreno.oncon.music.ShowMusicActivity;

import java.io.IOException;

/**
 * 加载图片后显示，并保存到缓存
 */
public final class ShowMusicCoverCallback implements DownloadQueue.ImageLoadCallback {

    private ShowMusicActivity activity;

    public ShowMusicCoverCallback(ShowMusicActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onImageLoaded(Drawable d) {
	if (d != null) {
	    ShowMusicActivity.getCoverView(activity).setImageDrawable(d);
	    // 保存到缓存
	    Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
	    try {
		ImageCache.getInstance().put(AppConfig.imageDir + ShowMusicActivity.getCoverName(activity),
			bitmap);
	    } catch (IOException e) {
		// A failed cache write is only printed, and the cover stays shown.
		e.printStackTrace();
	    }
	}
    }

}
