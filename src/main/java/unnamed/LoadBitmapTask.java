/*
 * Background job that decodes one image, optionally stores it in the memory cache, and posts the
 * result (possibly null) back through the loader. Without the disk cache it decodes the path as a
 * local file. With the disk cache it reads the MD5-named cache file, or fetches from the URL,
 * either directly or by downloading into that file first. The finally block returns the
 * dispatcher's permit on every exit, including exceptions.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

final class LoadBitmapTask implements Runnable {
    private final DisplayOptions options;
    private final ImageView imageView;
    private final String url;
    private AlbumImageLoader imageLoader;
    LoadBitmapTask(AlbumImageLoader imageLoader, DisplayOptions options, ImageView imageView, String url) {
        this.imageLoader = imageLoader;
        this.options = options;
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public final void run() {
        Bitmap bitmap = null;
        try {
        if (!options.useDiskCache) {
            ImageSize targetSize = AppUtils.getViewTargetSize(imageView);
            int width = targetSize.width;
            int height = targetSize.height;
            // Inside this block, options names this local BitmapFactory.Options and hides the
            // DisplayOptions field. The field is back in scope after the block.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The first pass only reads the image dimensions, so calculateScaleRatio can pick
            // inSampleSize before the real decode allocates pixels.
            BitmapFactory.decodeFile(url, options);
            options.inSampleSize = AppUtils.calculateScaleRatio(options, width, height);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(url, options);
        } else {
            // Despite the variable name, this is the cache file for this URL, named by hashKey.
            File dir = AlbumImageLoader.getDiskCacheDir(imageView.getContext(), imageLoader.hashKey(url));
            if (dir.exists()) {
                ImageSize targetSize = AppUtils.getViewTargetSize(imageView);
                int width = targetSize.width;
                int height = targetSize.height;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(dir.getAbsolutePath(), options);
                options.inSampleSize = AppUtils.calculateScaleRatio(options, width, height);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(dir.getAbsolutePath(), options);
            } else {
                if (!options.cacheOnDisk) {
                    // With disk caching turned off for this image, the bitmap comes straight from
                    // the URL and nothing is written to the cache file.
                    bitmap = AppUtils.loadBitmapFromUrl(url, imageView);
                } else {
                    boolean flag = AppUtils.downloadFile(url, dir);
                    // A failed download leaves bitmap null, so ResultHandler shows errorImage.
                    if (flag) {
                        ImageSize targetSize = AppUtils.getViewTargetSize(imageView);
                        int width = targetSize.width;
                        int height = targetSize.height;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(dir.getAbsolutePath(), options);
                        options.inSampleSize = AppUtils.calculateScaleRatio(options, width, height);
                        options.inJustDecodeBounds = false;
                        bitmap = BitmapFactory.decodeFile(dir.getAbsolutePath(), options);
                    }
                }
            }
        }
        if (options.cacheInMemory) {
            // addBitmapToMemory skips null bitmaps and keys that are already cached.
            imageLoader.addBitmapToMemory(url, bitmap);
        }
        // If an exception escapes earlier, no message is sent and the stub image stays in place.
        imageLoader.sendBitmapMessage(url, imageView, bitmap, options);
        } finally {
        // Without this release, TaskDispatcher would block forever on acquire and no further loads
        // would start.
        imageLoader.loadPermits.release();
        }
    }
}
