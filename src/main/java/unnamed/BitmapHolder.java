/*
 * Plain mutable holder pairing a bitmap, initially null, with an initially empty set of string
 * keys.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.HashSet;
import java.util.Set;

public final class BitmapHolder {
    public Bitmap bitmap = null;
    public Set<String> pendingKeys = new HashSet<>();
}
