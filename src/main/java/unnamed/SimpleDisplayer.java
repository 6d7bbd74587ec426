/*
 * Displayer that sets bitmaps scaled to fit and centered, and shows resources unscaled at the
 * center.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class SimpleDisplayer implements Displayer {
    @Override
    public final void displayBitmap(Bitmap bitmap, ImageView image) {
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(bitmap);
    }
    @Override
    public final void displayResource(int resourceId, ImageView image) {
        image.setScaleType(ImageView.ScaleType.CENTER);
        image.setImageResource(resourceId);
    }
}
