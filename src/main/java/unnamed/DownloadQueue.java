package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralreno.oncon.application.MyApplication;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片下载队列：按入队顺序在后台下载，完成后在主线程回调（失败时回调 null）。
 */
public final class DownloadQueue {

    public interface ImageLoadCallback {
        void onImageLoaded(Drawable drawable);
    }

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 下载 url 指向的图片；tag 只用于区分同一队列中的请求。 */
    public final void enqueue(final String url, final int tag, final ImageLoadCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Drawable drawable = download(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onImageLoaded(drawable);
                        }
                    }
                });
            }
        });
    }

    public final void loadImage(String url, int viewId, ImageLoadCallback callback) {
        enqueue(url, viewId, callback);
    }

    private static Drawable download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                return bitmap == null ? null
                        : new BitmapDrawable(MyApplication.getInstance().getResources(), bitmap);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", "download " + url + ": " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
