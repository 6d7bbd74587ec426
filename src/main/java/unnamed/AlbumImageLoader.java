/*
 * Loads bitmaps into ImageViews through one shared loader. displayImage shows the stub image,
 * serves a memory-cache hit directly, and otherwise queues a LoadBitmapTask on taskQueue.
 * TaskDispatcher takes the one permit in loadPermits, pulls a task from the head or tail of the
 * deque according to taskOrder, and hands it to the one-thread executor. The task releases the
 * permit when it ends, so loads run one at a time. Every result, whether cached or freshly
 * decoded, goes through sendBitmapMessage to ResultHandler on the main looper, which calls the
 * displayer.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.Semaphore;

public class AlbumImageLoader {
    public enum TaskOrder {FIFO, LIFO}

    private static AlbumImageLoader instance;
    /**
     * With LIFO the dispatcher takes the most recently queued request first. The constructor
     * overwrites this default.
     */
    TaskOrder taskOrder = TaskOrder.LIFO;

    private LruCache<String, Bitmap> memoryCache;
    LinkedBlockingDeque<Runnable> taskQueue;
    ExecutorService executor;
    Semaphore loadPermits;

    private Context context;
    private Handler mainHandler;
    private Thread dispatcherThread;

    /**
     * Carried in Message.obj so that ResultHandler gets the bitmap, its target view and the
     * options as one object. A null bitmap means the load produced nothing.
     */
    final class LoadedResult {
        Bitmap bitmap;
        ImageView view;
        DisplayOptions options;
    }

    private AlbumImageLoader(int count, TaskOrder taskOrder, Context context) {
        // 内存缓存，LruCache
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // The cache budget is one eighth of the heap limit in bytes, matching
        // BitmapMemoryCache.sizeOf, which counts bytes. A 256 MB heap gives a 32 MB cache.
        int maxMemorySize = maxMemory / 8;
        // Keeping the application context stops the singleton from holding on to whichever
        // activity context was passed first.
        this.context = context.getApplicationContext();
        this.memoryCache = new BitmapMemoryCache(this, maxMemorySize);

        // 线程池
        this.executor = Executors.newFixedThreadPool(1);

        // lifo/fifo
        this.taskOrder = taskOrder;
        // The single permit is released only by LoadBitmapTask, so the dispatcher hands out a new
        // task only after the previous one has finished.
        this.loadPermits = new Semaphore(1, true);

        this.taskQueue = new LinkedBlockingDeque<Runnable>();

        // 从taskQueue取任务
        dispatcherThread = new TaskDispatcher(this);
        dispatcherThread.start();
    }
    public static AlbumImageLoader getInstance(Context context) {
        // Double-checked locking creates the loader once. Later calls ignore their context
        // argument.
        if (instance == null) {
            synchronized (AlbumImageLoader.class) {
                if (instance == null) {
                    instance = new AlbumImageLoader(1, TaskOrder.LIFO, context);
                }
            }
        }
        return instance;
    }
    /**
     * Precondition: options.displayer must be non-null, because it is used at once to show the
     * stub.
     */
    public final void displayImage(final String path, ImageView view, DisplayOptions options) {
        // 设置占位图
        options.displayer.displayResource(options.stubImage, view);

        // 传递消息进行绑定，更新ui
        if (mainHandler == null)
            mainHandler = new ResultHandler(this, context.getMainLooper());

        Bitmap bitmap = getBitmapFromMemory(path);
        if (bitmap != null) { // lru中有
            // A cache hit is posted to the handler rather than drawn here, so the bitmap replaces
            // the stub on a later main-loop pass.
            sendBitmapMessage(path, view, bitmap, options);
        } else { // lru没有，线程池加载
            Runnable task = new LoadBitmapTask(this, options, view, path);
            try {
                taskQueue.put(task);
            } catch (Exception e){
                Log.i("ImageLoader", e.toString());
            }
        }
    }
    final void sendBitmapMessage(String path, ImageView view, Bitmap bitmap, DisplayOptions options) {
        Message message = Message.obtain();
        LoadedResult result = new LoadedResult();
        result.bitmap = bitmap;
        result.view = view;
        result.options = options;
        message.obj = result;
        mainHandler.sendMessage(message);
    }
    /**
     * Returns the MD5 of the path as 32 lowercase hex characters, used as a disk-cache file name.
     * Returns null if MD5 is unavailable.
     */
    public final String hashKey(String path) {
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("md5");
            byte[] digestBytes = mDigest.digest(path.getBytes());
            StringBuilder sb = new StringBuilder();
            for (int i=0; i<digestBytes.length; i++) {
                // Masking with 0xFF stops sign extension, so byte -1 gives "ff" and not
                // "ffffffff".
                String hex = Integer.toHexString(0xFF & digestBytes[i]);
                // A single hex digit gets a leading zero so that each byte takes two characters:
                // 0x0A becomes "0a".
                if (hex.length()==1) sb.append('0');
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected final void addBitmapToMemory(String key, Bitmap bitmap) {
        // An existing entry for the key is kept, and a null bitmap is never stored.
        if (getBitmapFromMemory(key)==null && bitmap!=null) {
            memoryCache.put(key, bitmap);
        }
    }
    public static File getDiskCacheDir(Context context, String filename) {
        String cachePath;
        // Uses external cache storage when it is mounted, otherwise internal cache. The returned
        // File is the named entry inside that directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + filename);
    }

    private Bitmap getBitmapFromMemory(String key) {
        return memoryCache.get(key);
    }
}
