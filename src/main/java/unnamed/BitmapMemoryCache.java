/*
 * LRU cache of bitmaps whose capacity and entry sizes are both counted in bytes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapMemoryCache extends LruCache {
    BitmapMemoryCache(AlbumImageLoader imageLoader3, int maxSize) {
        super(maxSize);
    }

    @Override
    protected final int sizeOf(Object key, Object value) {
        Bitmap bitmap = (Bitmap) value;
        // Counts the bitmap's pixel memory. For example, a 100×100 ARGB_8888 bitmap has 400 row
        // bytes × 100 rows = 40,000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
