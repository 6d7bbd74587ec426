/*
 * Supplies head bitmaps for contact keys. The sources are a soft-reference memory cache, fixed
 * drawables for three keys, an icon for organization codes, head picture files on disk, and server
 * downloads run on a three-thread load executor. requestBitmap with needCache registers one
 * BitmapLoadTask per normalized key and merges the listeners of repeated requests into it. The
 * task calls fetchHeadPhoto, caches the result, unregisters itself and notifies. Without
 * needCache, loadBitmap answers at once from memory or disk. The fetch methods ask the server
 * whether a photo exists, record its timestamp through ContactDao, then decode the Base64 content
 * and store it through ImageCache under the pic or bigpic head folder.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class BitmapCache {
    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static BitmapCache intance;
    public ExecutorService decodeExecutor;
    private ExecutorService loadExecutor;
    /**
     * Pending downloads keyed by normalized key. An entry exists from the first request until its
     * task finishes, which is what merges duplicate requests.
     */
    private Map<String, BitmapLoadTask> loadTasks;
    public final Object lock = new Object();
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * Keys in caching order, oldest first. cacheBitmap evicts from the front. Keys put into
     * memoryCache directly are not listed here.
     */
    private ArrayList<String> recentKeys = new ArrayList<String>();
    /**
     * Soft references let the garbage collector clear bitmaps, so a key can be present while get()
     * returns null.
     */
    public Map<String, SoftReference<Bitmap>> memoryCache = Collections
            .synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

    public BitmapCache() {
        this.loadTasks = Collections
                .synchronizedMap(new HashMap<String, BitmapLoadTask>());
        this.loadExecutor = Executors.newFixedThreadPool(3);
        this.decodeExecutor = Executors.newFixedThreadPool(3);
    }

    public static BitmapCache getInstance() {
        if (intance == null) {
            intance = new BitmapCache();
        }
        return intance;
    }

    /**
     * A pure lookup that never touches disk or the server. A present key whose reference was
     * cleared returns null instead of falling through, unlike loadBitmap. Unknown keys not in
     * memory also return null.
     */
    public final Bitmap getCachedBitmap(String key) {
        Bitmap result = null;
        if (this.memoryCache.containsKey(key)) {
            result = this.memoryCache.get(key).get();
        } else if (key.equals("800")) {
            Drawable d = MyApplication.getInstance().getResources().getDrawable(R.drawable.oncon_team);
            if (d != null) {
                result = ((BitmapDrawable) d).getBitmap();
                cacheBitmap(key, result);
            }
        } else if (key.equals("gz_e6dfe079df62786d")) {
            Drawable d = MyApplication.getInstance().getResources().getDrawable(R.drawable.oncon_team);
            if (d != null) {
                result = ((BitmapDrawable) d).getBitmap();
                // Put directly instead of through cacheBitmap, so this key never enters recentKeys
                // and is never chosen for eviction.
                this.memoryCache.put(key, new SoftReference(result));
            }
        } else if (key.equals("901")) {
            Drawable d = MyApplication.getInstance().getResources().getDrawable(R.drawable.head_901);
            if (d != null) {
                result = ((BitmapDrawable) d).getBitmap();
                cacheBitmap(key, result);
            }
        }
        return result;
    }

    /**
     * For ordinary keys with needCache this returns null, and the bitmap arrives later through the
     * listener on a load-executor thread. Only the two fixed keys and the needCache=false path
     * return a bitmap. A null or empty key returns null and the listener is never called.
     */
    public final synchronized Bitmap requestBitmap(String key, boolean needCache, OnBitmapLoaded listener) {
        Bitmap bitmap = null;

        if (!(key == null || key.equals(""))) {

            if (needCache) {
                // The fixed keys skip normalization and the download queue and are answered
                // synchronously.
                if ("800".equals(key)) {
                    bitmap = loadBitmap(key);
                    if (listener != null) {
                        listener.onBitmapLoaded(key, bitmap);
                    }
                } else if (key.equals("gz_e6dfe079df62786d")) {
                    bitmap = loadBitmap(key);
                    if (listener != null) {
                        listener.onBitmapLoaded(key, bitmap);
                    }
                } else {
                    boolean hasTask = true;
                    // The key is normalized each time, so different spellings of the same number
                    // share one task, and listeners receive the normalized key.
                    BitmapLoadTask loadTask = manageLoadTask(AppUtils.normalizeMobileNumber(key), 0, null);
                    // Checking and creating both happen inside this synchronized method, so two
                    // requests cannot each create a task for the same key.
                    if (loadTask == null) {
                        hasTask = false;
                        loadTask = new BitmapLoadTask(AppUtils.normalizeMobileNumber(key));
                        manageLoadTask(AppUtils.normalizeMobileNumber(key), 1, loadTask);
                    }
                    if (listener != null) {
                        loadTask.addListener(listener);
                    }
                    // Only the call that created the task starts it, so each key has at most one
                    // download running at a time.
                    if (!hasTask) {
                        manageLoadTask(AppUtils.normalizeMobileNumber(key), 3, null);
                    }
                }
            } else {
                // Synchronous path: the listener runs on the calling thread and may receive null
                // when nothing is cached or on disk.
                bitmap = loadBitmap(AppUtils.normalizeMobileNumber(key));
                if (listener != null) {
                    listener.onBitmapLoaded(AppUtils.normalizeMobileNumber(key), bitmap);
                }
            }
        }
        return bitmap;
    }

    /**
     * Operates on the pending load tasks: 0 gets, 1 puts, 2 removes the task for the key,
     * 3 starts the stored task on the load executor.
     */
    public final synchronized BitmapLoadTask manageLoadTask(String key, int operate, BitmapLoadTask task) {
        switch (operate) {
            case 0:
                // Returns null when no task is registered for the key.
                return this.loadTasks.get(key);
            case
                    1:
                return this.loadTasks.put(key, task);
            case
                    2:
                return this.loadTasks.remove(key);
            // Does nothing when no task is registered for the key. This case and any unknown
            // operation code return null.
            case
                    3:
                if (this.loadTasks.containsKey(key)) {
                    BitmapLoadTask t = this.loadTasks.get(key);
                    loadExecutor.execute(t);
                }
                break;
        }
        return null;
    }

    /**
     * Lookup order: memory cache (a cleared reference falls through), the three fixed keys,
     * organization enterCode matches, then the head picture file on disk. Returns null when nothing
     * matches; never calls the server.
     */
    private Bitmap loadBitmap(String key) {
        Bitmap result = null;
        if (this.memoryCache.containsKey(key)) {
            result = this.memoryCache.get(key).get();
            if (result != null) {
                return result;
            }
        }
        if (key.equals("800")) {
            Drawable d = MyApplication.getInstance().getResources().getDrawable(R.drawable.oncon_team);
            if (d != null) {
                result = ((BitmapDrawable) d).getBitmap();
                cacheBitmap(key, result);
                return result;
            }
        } else if (key.equals("gz_e6dfe079df62786d")) {
            Drawable d = MyApplication.getInstance().getResources().getDrawable(R.drawable.oncon_team);
            if (d != null) {
                result = ((BitmapDrawable) d).getBitmap();
                cacheBitmap(key, result);
                return result;
            }
        } else if (key.equals("901")) {
            Drawable d = MyApplication.getInstance().getResources().getDrawable(R.drawable.head_901);
            if (d != null) {
                result = ((BitmapDrawable) d).getBitmap();
                cacheBitmap(key, result);
                return result;
            }
        } else {
            OrganizationDao dao = new OrganizationDao(UserSession.getInstance().account);
            // Any organization whose enterCode equals the key gets the generic enter_noti icon
            // instead of a head picture.
            ArrayList<AccountMeta> accounts = dao.listOrganizations();
            if (accounts != null) {
                Iterator<AccountMeta> it = accounts.iterator();
                while (it.hasNext()) {
                    if (it.next().enterCode.equals(key)) {
                        Drawable d = MyApplication.getInstance().getResources().getDrawable(R.drawable.enter_noti);
                        if (d != null) {
                            result = ((BitmapDrawable) d).getBitmap();
                            cacheBitmap(key, result);
                            return result;
                        }
                    }
                }
            }
            // getHeadPicPath also creates the head directory if it is missing. The file name is
            // the key plus ".png".
            String picPath = getHeadPicPath(key);
            if (new File(picPath).exists()) {
                try {
                    // A file that fails to decode, including an Error such as running out of
                    // memory, is logged and the lookup returns null.
                    result = BitmapFactory.decodeFile(picPath);
                    if (result != null) {
                        cacheBitmap(key, result);
                        return result;
                    }
                } catch (Exception e) {
                    Log.e("com.ralreno.cqyd", e.getMessage(), e);
                } catch (Error error) {
                    Log.e("com.ralreno.cqyd", error.getMessage(), error);
                }
            }
        }
        return null;
    }

    /**
     * Returns the downloaded bitmap only when the server reports status "0" with flag "0" and the
     * photo query succeeds. Every other reply, a null reply or a JSON error returns null. The
     * stored photoPath is sent to the server as the known timestamp.
     */
    public final Bitmap fetchHeadPhoto(String oncode) {
        MyApplication.getInstance().getApplicationContext();
        ContactDao dao = new ContactDao(UserSession.getInstance().account);
        ContactRecord cr = dao.findByMobile(oncode);
        Bitmap bitmap = null;
        ImApiClient client = new ImApiClient(MyApplication.getInstance().getApplicationContext());
        String path = "";
        if (cr != null) {
            path = cr.photoPath;
            // The local value is sent only when a head file for this oncode also exists. Otherwise
            // an empty string goes out, so a missing file is never matched against a stored
            // timestamp.
            if (path == null) {
                path = "";
            } else if (!new File(getHeadPicPath(oncode)).exists()) {
                path = "";
            }
        }
        JSONObject jsonObject = client.isPhotoUploaded("1", oncode, path,
                UserSession.getInstance().token);
        try {
            if (jsonObject != null) {
                String status = jsonObject.getString("status");
                String flag = jsonObject.getString("flag");

                if ("0".equals(status)) {
                    // Flag "0" is the only case that downloads. Any other flag just records the
                    // value that was sent.
                    if ("0".equals(flag)) {
                        JSONObject json = client.queryContactPhoto(oncode, "1",
                                UserSession.getInstance().token);
                        if (json != null && "0".equals(json.getString("status"))) {
                            String timeStamp = json.getString("timestamp");
                            if (cr != null) {
                                // An existing contact row is updated; otherwise a row is added
                                // with an empty second field.
                                dao.updatePhotoPath(timeStamp, oncode);
                            } else {
                                dao.addPhotoPath(oncode, "", timeStamp);
                            }
                            // The photo is written to the pic/head path that loadBitmap reads.
                            // Caching it in memory is left to the caller (BitmapLoadTask does so).
                            bitmap = decodeAndStoreHead(oncode, json.getString("photo_content"));
                        }
                    } else if (cr != null) {
                        dao.updatePhotoPath(path, oncode);
                    } else {
                        dao.addPhotoPath(oncode, "", path);
                    }
                }
            }
            return bitmap;
        } catch (Exception e) {
            return bitmap;
        }
    }

    /**
     * Same exchange as fetchHeadPhoto, but it always sends an empty timestamp, queries through
     * queryContactPhotoAlt, records via the photo-time columns and stores full size under bigpic.
     * It does not add the bitmap to the memory cache.
     */
    public final Bitmap fetchPhotoFromServer(String oncode) {
        MyApplication.getInstance().getApplicationContext();
        ContactDao dao = new ContactDao(UserSession.getInstance().account);
        ContactRecord cr = dao.findByMobile(oncode);
        Bitmap bitmap = null;
        ImApiClient client = new ImApiClient(MyApplication.getInstance().getApplicationContext());

        JSONObject o = client.isPhotoUploaded("1", oncode, "",
                UserSession.getInstance().token);
        try {
            if (o != null) {
                String status = o.getString("status");
                String flag = o.getString("flag");

                if ("0".equals(status)) {
                    if ("0".equals(flag)) {
                        JSONObject json = client.queryContactPhotoAlt(oncode, "1",
                                UserSession.getInstance().token);
                        if (json != null && "0".equals(json.getString("status"))) {
                            String timeStamp = json.getString("timestamp");
                            if (cr != null) {
                                dao.updatePhotoTime(timeStamp, oncode);
                            } else {
                                dao.addPhotoTime(oncode, "", timeStamp);
                            }
                            bitmap = decodeAndStoreBigHead(oncode, json.getString("photo_content"));
                        }
                    } else if (cr != null) {
                        dao.updatePhotoTime("", oncode);
                    } else {
                        dao.addPhotoTime(oncode, "", "");
                    }
                }
            }
            return bitmap;
        } catch (Exception e) {
            return bitmap;
        }
    }

    /**
     * Builds the file path for a head picture. Example: with external storage mounted and name
     * "123", it gives <external root>/<package>/pic/head/123.png. Otherwise the same folders sit
     * under the app's files directory. It creates the folder as a side effect.
     */
    private static String getHeadPicPath(String picName) {
        String parent;
        if (AppUtils2.isExternalStorageMounted()) {
            parent = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + MyApplication.getInstance().getApplicationContext().getPackageName()
                    + File.separator + "pic" + File.separator + "head" + File.separator;
        } else {
            parent = MyApplication.getInstance().getApplicationContext().getFilesDir()
                    .getAbsolutePath()
                    + File.separator
                    + MyApplication.getInstance().getApplicationContext().getPackageName()
                    + File.separator + "pic" + File.separator + "head" + File.separator;
        }
        File dir = new File(parent);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return parent + picName + ".png";
    }

    /**
     * Same layout as getHeadPicPath, with "bigpic" instead of "pic".
     */
    public static String getBigHeadPicPath(String picName) {
        String parent;
        if (AppUtils2.isExternalStorageMounted()) {
            parent = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + MyApplication.getInstance().getApplicationContext().getPackageName()
                    + File.separator + "bigpic" + File.separator + "head" + File.separator;
        } else {
            parent = MyApplication.getInstance().getApplicationContext().getFilesDir()
                    .getAbsolutePath()
                    + File.separator
                    + MyApplication.getInstance().getApplicationContext().getPackageName()
                    + File.separator + "bigpic" + File.separator + "head" + File.separator;
        }
        File dir = new File(parent);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return parent + picName + ".png";
    }

    /**
     * localPathName is relative to the oncon/cstmzip folder. A decoded image is cached under
     * localPathName directly in memoryCache, bypassing recentKeys. A missing or undecodable file
     * gives null.
     */
    public final Bitmap requestBitmapFromCustomizedPackage(String localPathName) {
        String parent;
        if (AppUtils2.isExternalStorageMounted()) {
            parent = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + MyApplication.getInstance().getPackageName() + File.separator + "oncon"
                    + File.separator + "cstmzip" + File.separator;
        } else {
            parent = MyApplication.getInstance().getApplicationContext().getFilesDir()
                    .getAbsolutePath()
                    + File.separator
                    + MyApplication.getInstance().getApplicationContext().getPackageName()
                    + File.separator + "oncon" + File.separator + "cstmzip" + File.separator;

        }
        File dir = new File(parent);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String bigPicPath = parent + localPathName;
        if (new File(bigPicPath).exists()) {
            Bitmap result = BitmapFactory.decodeFile(bigPicPath);
            if (result != null) {
                this.memoryCache.put(localPathName, new SoftReference(result));
                return result;
            }
        }

        return null;
    }

    /**
     * Decodes at full size. The old file is deleted first, so a failed decode leaves no picture
     * behind. If ImageCache.put throws, null is returned even though decoding succeeded.
     */
    public final Bitmap decodeAndStoreBigHead(String picName, String photoContent) {
        byte[] data = Base64Codec.decode(photoContent);
        String cacheFileName = getBigHeadPicPath(picName);
        File picFile = new File(cacheFileName);
        if (picFile.exists()) {
            picFile.delete();
        }
        BitmapFactory.Options bo = new BitmapFactory.Options();
        bo.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, bo);

        if (bitmap != null) {
            try {
                ImageCache.getInstance();
                ImageCache.put(cacheFileName, bitmap);
            } catch (IOException e) {
                return null;
            }
        }
        return bitmap;
    }

    /**
     * Two-pass decode: the first pass with inJustDecodeBounds fills only the image size, which
     * picks the sample size; the second pass decodes the scaled-down bitmap.
     */
    public final Bitmap decodeAndStoreHead(String picName, String photoContent) {
        byte[] data = Base64Codec.decode(photoContent);
        String cacheFileName = getHeadPicPath(picName);
        File picFile = new File(cacheFileName);
        if (picFile.exists()) {
            picFile.delete();
        }
        BitmapFactory.Options bo = new BitmapFactory.Options();
        bo.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bo);
        // -1 and 32400 are passed through to AppUtils.computeSampleSize unchanged.
        bo.inSampleSize = AppUtils.computeSampleSize(bo, -1, 32400);
        bo.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, bo);

        if (bitmap != null) {
            try {
                ImageCache.getInstance();
                ImageCache.put(cacheFileName, bitmap);
            } catch (IOException e) {
                return null;
            }
        }
        return bitmap;
    }

    /**
     * Keeps memoryCache bounded by evicting oldest keys from recentKeys. Example: with 50 tracked
     * entries, adding a new key evicts and recycles recentKeys[0], leaving 49, then adds the new
     * one for 50. Recycled bitmaps must no longer be drawn by earlier holders. Any exception is
     * swallowed.
     */
    public final synchronized void cacheBitmap(String key, Bitmap bitmap) {
        try {
            // evict and recycle the oldest entry once 50 bitmaps are cached
            while (this.memoryCache.size() >= 50 && !this.recentKeys.isEmpty()) {
                String removeKey = this.recentKeys.remove(0);
                SoftReference<Bitmap> ref = this.memoryCache.remove(removeKey);
                Bitmap bmp = ref == null ? null : ref.get();
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
            // Removing before adding moves a re-cached key to the newest position, so it is
            // evicted last.
            this.recentKeys.remove(key);
            this.recentKeys.add(key);
            this.memoryCache.put(key, new SoftReference(bitmap));
        } catch (Exception e) {
        }
    }

    /**
     * Only sets the flag; it neither stops running tasks nor removes queued ones.
     */
    public final void cancelAll() {
        this.cancelled.set(true);
    }

    /**
     * Called on a load-executor thread for downloads and on the requesting thread for synchronous
     * results.
     */
    public static interface OnBitmapLoaded {
        void onBitmapLoaded(String key, Bitmap bitmap);
    }

    /**
     * Fetches one head photo on the load executor and caches it, or drops the key on failure. It
     * then unregisters itself and notifies every listener with the same result (null on failure).
     */
    public final class BitmapLoadTask extends Thread {
        private String key = null;
        /**
         * Filled inside synchronized requestBitmap and copied under the same monitor in run, so no
         * listener added before unregistering is missed.
         */
        private ArrayList<OnBitmapLoaded> listeners;

        public BitmapLoadTask(String key) {
            this.key = key;
            this.listeners = new ArrayList();
        }

        public final void addListener(OnBitmapLoaded listener) {
            this.listeners.add(listener);
        }

        @Override
        public final void run() {
            setPriority(2);
            // Blocking network call on the executor thread; null covers both no photo and any
            // failure.
            Bitmap result = BitmapCache.this.fetchHeadPhoto(this.key);
            if (result != null) {
                BitmapCache.this.cacheBitmap(this.key, result);
            } else {
                BitmapCache.this.memoryCache.remove(this.key);
            }
            ArrayList<OnBitmapLoaded> targets;
            // Unregistering under the lock requestBitmap holds means the next request for this
            // key after this point starts a fresh fetch.
            synchronized (BitmapCache.this) {
                BitmapCache.this.manageLoadTask(this.key, 2, null);
                targets = new ArrayList<OnBitmapLoaded>(this.listeners);
            }
            // Listeners run outside the monitor, so a callback can issue a new requestBitmap
            // without holding the lock during the callback.
            Iterator<OnBitmapLoaded> it = targets.iterator();
            while (it.hasNext()) {
                it.next().onBitmapLoaded(this.key, result);
            }
        }
    }
}
