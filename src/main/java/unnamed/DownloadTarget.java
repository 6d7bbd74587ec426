/*
 * Puts a loaded drawable into its ImageView and, if at least 10 MB (10 × 1024 × 1024 = 10485760
 * bytes) of usable space remains, passes the bitmap to ImageCache under the target path so later
 * loads can find a local file.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

final class DownloadTarget implements ImageLoader.Callback {
    private final NewsMessageView.ImageCallback callback;
    private final ImageView imageView;
    private final String path;

    DownloadTarget(ImageView imageView, NewsMessageView.ImageCallback callback, String path) {
        this.imageView = imageView;
        this.callback = callback;
        this.path = path;
    }

    @Override
    public final void onImageLoaded(Drawable drawable) {
        this.imageView.setImageDrawable(drawable);
        File localFile;
        long rootTotalSize;
        // Free space is read from external storage when it is mounted, otherwise from the internal
        // data directory; the volume that holds path is not checked.
        if (AppUtils2.isExternalStorageMounted()) {
            rootTotalSize = Environment.getExternalStorageDirectory().getUsableSpace();
        } else {
            rootTotalSize = Environment.getDataDirectory().getUsableSpace();
        }
        // 剩余空间不少于10MB时才缓存到本地
        if (rootTotalSize >= 10485760) {
            localFile = new File(this.path);
            File parentDir = localFile.getParentFile();
            // Any missing parent folders of path are created before the cache write.
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
            // A file already at path is left alone, so a bitmap is stored at most once per path;
            // an IOException from the put is only logged, and the image stays shown.
            if (!localFile.exists()) {
                try {
                    ImageCache.getInstance();
                    ImageCache.getInstance();
                    ImageCache.put(this.path, ((BitmapDrawable) drawable).getBitmap());
                } catch (IOException e) {
                    Log.e("com.ralreno.cqyd", e.getMessage(), e);
                }
            }
        }
    }
}
