package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmaps kept in memory under the path of the file that holds them. A miss reads the file, a
 * put writes it; a recycled bitmap counts as a miss.
 */
public final class ImageCache {
    private static ImageCache instance;

    /** One eighth of the heap, counted in bytes. */
    private static final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getRowBytes() * value.getHeight();
                }
            };

    private ImageCache() {
    }

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * Memory first; on a miss the file is decoded and kept. Null when the file does not decode.
     */
    public static Bitmap loadBitmap(String path) throws IOException {
        Bitmap bitmap = memoryCache.get(path);
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        memoryCache.remove(path);
        bitmap = decodeFile(path);
        if (bitmap != null) {
            memoryCache.put(path, bitmap);
        }
        return bitmap;
    }

    /**
     * Reads the file without the cache; a missing file throws FileNotFoundException.
     */
    public static Bitmap decodeFile(String path) throws IOException {
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Keeps the bitmap under path and writes it there: PNG for a ".png" path, JPEG otherwise.
     */
    public static void put(String path, Bitmap bitmap) throws IOException {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
                    : Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
        memoryCache.put(path, bitmap);
    }

    public static void clear() {
        memoryCache.evictAll();
    }
}
