/*
 * Puts a loaded cover image into the music view's cover, or a default music icon when the loader
 * delivers null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.widget.MsgMusicView;

public final class MusicCoverCallback implements ImageLoader.Callback {
    private MsgMusicView musicView;

    public MusicCoverCallback(MsgMusicView musicView) {
        this.musicView = musicView;
    }

    @Override
    public void onImageLoaded(Drawable image) {
        if (image != null) {
            // The drawable must be a BitmapDrawable; any other type throws ClassCastException.
            Bitmap bitmap = ((BitmapDrawable) image).getBitmap();
            musicView.coverView.setImageBitmap(bitmap);
        } else {
            musicView.coverView.setImageResource(R.drawable.music_default_s);
        }
    }
}
