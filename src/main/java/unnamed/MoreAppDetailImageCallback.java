package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ralreno.oncon.activity.MoreAppDetailActivity;

public final class MoreAppDetailImageCallback implements DrawableLoader.Callback {

    private final ImageView imageView;

    public MoreAppDetailImageCallback(MoreAppDetailActivity moreAppDetailActivity, ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onLoaded(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }
}
