/*
 * Shows a loaded drawable's bitmap in the given ImageView, or the default picture when loading
 * produced nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.FriendDetailActivity;

public final class FriendAvatarListener implements ImageLoader.Callback {
    private final ImageView imageView;

    public FriendAvatarListener(FriendDetailActivity activity, ImageView imageView) {
        this.imageView  = imageView;
    }

    @Override
    public final void onImageLoaded(Drawable drawable) {
        if (drawable != null) {
            // The cast requires a BitmapDrawable; any other drawable type throws here.
            Bitmap bitmap   = ((BitmapDrawable)drawable).getBitmap();
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.defaultpic);
        }
    }
}
