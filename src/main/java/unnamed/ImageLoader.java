package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from a file or a URL on a pool thread and hands them to the caller on the main
 * thread; a failed load hands over null. Files go through ImageCache, so a picture read once is
 * not read again.
 */
public final class ImageLoader {
    /** Kinds for loadImage(source, callback, kind). */
    public static final int FROM_URL = 3014;
    public static final int FROM_FILE = 3015;

    public interface Callback {
        void onImageLoaded(Drawable drawable);
    }

    public interface ImageLoadListener extends Callback {
    }

    private static ImageLoader instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader() {
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * FROM_FILE reads the file at source; FROM_URL reads source over the network and keeps
     * nothing, the callback saves it where it wants.
     */
    public final void loadImage(final String source, final Callback callback, final int kind) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                deliver(callback, kind == FROM_URL ? fetch(source) : readFile(source));
            }
        });
    }

    /**
     * Reads savePath when it holds the picture; otherwise downloads url into savePath first.
     */
    public final void loadImage(final String url, final String savePath, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                deliver(callback, download(url, savePath) ? readFile(savePath) : null);
            }
        });
    }

    /**
     * Shows the picture of filePath in view, downloading url into filePath when the file is
     * missing. A failed load leaves the view as it is. The flag is false wherever it is called and
     * changes nothing here.
     */
    public final void loadImage(final String filePath, final String url, final ImageView view, boolean flag) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url, filePath) ? readFile(filePath) : null;
                if (bitmap != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }

    private void deliver(final Callback callback, Bitmap bitmap) {
        final Drawable drawable = bitmap == null ? null
                : new BitmapDrawable(MyApplication.getInstance().getResources(), bitmap);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onImageLoaded(drawable);
                }
            }
        });
    }

    private static Bitmap readFile(String path) {
        try {
            return path == null ? null : ImageCache.loadBitmap(path);
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", "no picture at " + path, e);
            return null;
        }
    }

    private static Bitmap fetch(String url) {
        InputStream in = null;
        try {
            in = new URL(url).openStream();
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", "no picture at " + url, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * True when savePath holds a file afterwards. The download goes to a ".tmp" file first, so a
     * broken transfer never leaves a half picture under savePath.
     */
    static boolean download(String url, String savePath) {
        if (savePath == null) {
            return false;
        }
        File file = new File(savePath);
        if (file.isFile() && file.length() > 0) {
            return true;
        }
        if (url == null || url.length() == 0) {
            return file.isFile();
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        File tmp = new File(savePath + "." + Thread.currentThread().getId() + ".tmp");
        if (AppUtils.downloadFile(url, tmp) && tmp.length() > 0) {
            file.delete();
            return tmp.renameTo(file);
        }
        tmp.delete();
        return file.isFile();
    }
}
