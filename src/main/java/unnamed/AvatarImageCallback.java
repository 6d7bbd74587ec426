/*
 * Shows a loaded avatar in the given ImageView, falling back to the defaultpic drawable when
 * loading yields null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ralreno.oncon.activity.ContactDetailActivity;

/**
 * 获取头像ImageLoader-Callback
 * 
 */
public final class AvatarImageCallback implements ImageLoader.ImageLoadListener {

    private final ImageView imageView;

    /**
     * The activity argument is not kept; only the view is.
     */
    public AvatarImageCallback(ContactDetailActivity activity, ImageView iv) {
        this.imageView = iv;
    }

    @Override
    public final void onImageLoaded(Drawable drawable) {
        if (drawable != null) {
            // The cast assumes a BitmapDrawable; any other Drawable type throws ClassCastException
            // here.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(com.ralreno.cqyd.R.drawable.defaultpic);
        }
    }

}
