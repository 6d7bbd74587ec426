package unnamed;

import android.graphics.Bitmap;

/**
 * A wrapper around a Bitmap that remembers how many degrees its been rotated
 * from the base.
 */
public final class RotatableBitmap {
    public Bitmap bitmap;
    public int rotation;

    public RotatableBitmap(Bitmap b) {
        this.bitmap = b;
        rotation = 0;
    }

    private boolean isRotatedSideways() {
        // Counts quarter turns with integer division. 90, 270 and -90 are sideways, 180 is not,
        // and 45 counts as 0.
        return (rotation / 90) % 2 != 0;
    }

    public final int getRotatedWidth() {
        return isRotatedSideways() ? bitmap.getHeight() : bitmap.getWidth();
    }

    public final int getRotatedHeight() {
        return isRotatedSideways() ? bitmap.getWidth() : bitmap.getHeight();
    }
}
