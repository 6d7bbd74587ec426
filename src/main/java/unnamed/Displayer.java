/*
 * Strategy used to put either a decoded bitmap or a drawable resource into an ImageView.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface Displayer {
    void displayBitmap(Bitmap bitmap, ImageView image);
    void displayResource(int resourceId, ImageView image);
}
