/*
 * Static helpers used across the app: current-time and date strings built from SimpleDateFormat
 * patterns, date parsing, telephony and package lookups, storage and folder setup, locale and
 * screen-rotation checks, and sampled bitmap decoding. decodeSampledBitmap relies on
 * calculateInSampleSize, which turns measured image bounds into a BitmapFactory sample size. init
 * calls createNoMediaDirs, which checks isExternalStorageMounted once per path to choose between
 * external storage and the internal files directory. The date helpers build a fresh formatter on
 * every call, because SimpleDateFormat is not thread-safe and these static methods may run on any
 * thread.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AppUtils2 {

    // The image engine's settings, as Glide's own types.
    Engine engineCore;
    BitmapPool bitmapPool;
    MemoryCache memoryCache;
    ExecutorService sourceExecutor;
    ExecutorService diskCacheExecutor;
    DecodeFormat requestDefaults;
    DiskCache.Factory diskCacheFactory;
    /**
     * Holds the application context taken in the constructor, so an Activity passed in is not kept
     * alive by this object.
     */
    final Context context;

    /**
     * True for null or a zero-length string; a string of spaces does not count as empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.equals("") || str.length() == 0;
    }

    /**
     * Formats local time as 14 digits with no separators, year first down to seconds; the
     * formatter uses the default locale and time zone.
     */
    public static String currentTimestamp() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar timeNow = Calendar.getInstance();

        return formatter.format(timeNow.getTime());
    }

    /**
     * Same layout as currentTimestamp with three millisecond digits appended, giving 17 digits in
     * all.
     */
    public static String currentTimestampMillis() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Calendar timeNow = Calendar.getInstance();

        return formatter.format(timeNow.getTime());
    }

    /**
     * The separator goes into the pattern itself, so "-" gives yyyy-MM-dd; letters in it would be
     * read as pattern fields and a quote as an escape.
     */
    public static String formatDateWithSeparator(String separator) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy" + separator + "MM" + separator + "dd");
        Calendar timeNow = Calendar.getInstance();

        return formatter.format(timeNow.getTime());
    }

    public static String formatDateHourMinute(String dateSeparator, String timeSeparator) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy" + dateSeparator + "MM" + dateSeparator + "dd HH" + timeSeparator + "mm");
        Calendar timeNow = Calendar.getInstance();

        return formatter.format(timeNow.getTime());
    }

    /**
     * Called once by the application at start: prepares the app's folders.
     */
    public static void init(Context context) {
        createNoMediaDirs(context);
    }

    public AppUtils2(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Reads DeviceIdStore first. Only when it has no id does this load the store from the
     * application and read it again. If there is still no id, the result is an empty string, so
     * this path never returns null.
     */
    public static String getCachedUuid() {
        String uuid = null;
        if (DeviceIdStore.hasId()) {
            uuid = DeviceIdStore.getId();
        } else {
            DeviceIdStore.load(MyApplication.getInstance());
            if (DeviceIdStore.hasId()) {
                uuid = DeviceIdStore.getId();
            } else {
                uuid = "";
            }
        }
        return uuid;
    }

    /**
     * Extends the formatDateHourMinute layout with seconds: with "-" and ":" the pattern is
     * yyyy-MM-dd HH:mm:ss on a 24-hour clock.
     */
    public static String formatDateTimeSeconds(String dateSeparator, String timeSeparator) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy" + dateSeparator + "MM" + dateSeparator + "dd HH" + timeSeparator + "mm" + timeSeparator + "ss");
        Calendar timeNow = Calendar.getInstance();

        return formatter.format(timeNow.getTime());
    }

    /**
     * Formats the given date rather than the current time, with no time-of-day part.
     */
    public static String formatDateOf(Date date, String dateSeparator) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy" + dateSeparator + "MM" + dateSeparator + "dd");
        return formatter.format(date);
    }

    /**
     * Returns TelephonyManager's value exactly as given, with no caching or null check;
     * getSubscriberId below does the same.
     */
    public static String getDeviceId(Context context) {
        TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = telManager.getDeviceId();
        return deviceId;
    }

    public static String getSubscriberId(Context context) {
        TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String subscriberId = telManager.getSubscriberId();
        return subscriberId;
    }

    /**
     * ACTION_CALL places the call at once rather than opening the dialer. Uri.fromParts puts the
     * number in the tel scheme-specific part and encodes it.
     */
    public static void dial(Context context, String phoneNumber) {
        Intent callDial = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phoneNumber, null));
        context.startActivity(callDial);
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss in the default time zone to epoch milliseconds. On a mismatch it
     * prints the stack trace and returns null, which is why the return type is a boxed Long.
     */
    public static Long parseDateToMillis(String dateTime) {
        Long timestamp  = null;
        SimpleDateFormat simpleDateFormat   = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            timestamp = simpleDateFormat.parse(dateTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timestamp;
    }

    /**
     * For .jpg and .jpeg paths, decodes either the EXIF thumbnail or the sampled file, whichever
     * is wider after sampling. Any other path, or a JPEG that yields no bitmap, falls through to a
     * second pass that decodes through a file descriptor. The result is null when nothing decodes
     * or the file cannot be opened.
     */
    public static Bitmap decodeSampledBitmap(String picPath, boolean iconFlag) {
        Bitmap bitmap   = null;
        int exifWidth   = 0;
        FileInputStream fis = null;
        AvatarHolder avatarHolder = new AvatarHolder((byte) 0);

        if (picPath.endsWith(".jpg") || picPath.endsWith(".jpeg")) {
            if (picPath != null) {
                byte[] thumbnail = null;

                try {
                    // A missing or unreadable EXIF block leaves thumbnail null, which sends the
                    // method to the full-file decode.
                    ExifInterface exifInterface = new ExifInterface(picPath);
                    thumbnail = exifInterface.getThumbnail();
                } catch (IOException ioException) {
                }

                BitmapFactory.Options thumbOptions  = new BitmapFactory.Options();
                BitmapFactory.Options fileOptions  = new BitmapFactory.Options();
                if (thumbnail != null) {
                    // A bounds-only decode fills outWidth and outHeight without allocating pixels,
                    // so the sample size can be chosen before the real decode.
                    thumbOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.length, thumbOptions);

                    final int targetWidth   = 720;
                    final int targetPixels  = 196608;

                    thumbOptions.inSampleSize   = calculateInSampleSize(thumbOptions, targetWidth, targetPixels);

                    // Example: a 160x120 thumbnail gets sample size 1, so exifWidth is 160.
                    exifWidth = thumbOptions.outWidth/thumbOptions.inSampleSize;
                }

                fileOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(picPath, fileOptions);

                final int targetWidth   = 720;
                final int targetPixels  = 196608;

                fileOptions.inSampleSize   = calculateInSampleSize(fileOptions, targetWidth, targetPixels);

                // Example: a 3000x4000 file gets sample size 4, so sampledWidth is 750; against a
                // 160-wide thumbnail, the file is the one decoded.
                int sampledWidth                = fileOptions.outWidth/fileOptions.inSampleSize;

                // Use the EXIF thumbnail when it is at least as wide as the sampled full image
                if (thumbnail != null && exifWidth >= sampledWidth) {
                    thumbOptions.inJustDecodeBounds = false;

                    avatarHolder.bitmap = BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.length, thumbOptions);
                } else {
                    fileOptions.inJustDecodeBounds = false;

                    avatarHolder.bitmap = BitmapFactory.decodeFile(picPath, fileOptions);
                }
            }
            // For a JPEG path this may still be null, and that sends it to the descriptor pass
            // below.
            bitmap  = avatarHolder.bitmap;
        }

        if (bitmap == null) {
            try {
                // The stream is opened only to obtain a file descriptor; the finally block closes
                // it on every exit, including the early returns.
                fis = new FileInputStream(picPath);
                FileDescriptor fd   = fis.getFD();
                BitmapFactory.Options options    = new BitmapFactory.Options();

                options.inSampleSize    = 1;
                options.inJustDecodeBounds  = true;
                if (!options.mCancel && options.outWidth != -1 && options.outHeight != -1) {
                    // Measures the bounds again, this time from the path, to size this pass
                    // independently of the JPEG branch.
                    BitmapFactory.decodeFile(picPath, options);

                    final int targetWidth   = 720;
                    final int targetPixels  = 196608;

                    options.inSampleSize    = calculateInSampleSize(options, targetWidth, targetPixels);
                    options.inJustDecodeBounds = false;
                    options.inDither        = false;
                    // ARGB_8888 stores four bytes per pixel, and with dithering off the colours
                    // are left undithered.
                    options.inPreferredConfig   = Bitmap.Config.ARGB_8888;

                    // The descriptor decode is tried first; if it returns null, the same options
                    // are used to decode by path.
                    bitmap  = BitmapFactory.decodeFileDescriptor(fd, null, options);
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeFile(picPath, options);
                    }

                    return bitmap;
                }

                return bitmap;
            } catch (IOException e) {
                // If opening the file fails, the bitmap is returned as it stood at that point,
                // which is null.
                return bitmap;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        return bitmap;
    }

    /**
     * Returns an empty string when the package lookup fails, after logging the error.
     */
    public static String getVersionName(Context context) {
        String versionName  = "";
        try {
            PackageManager packageManager   = context.getPackageManager();
            PackageInfo packageInfo         = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName     = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("com.ralreno.cqyd", e.getMessage(), e);
        }

        return versionName;
    }

    /**
     * Only MEDIA_MOUNTED counts as mounted; a read-only card and every other state give false.
     */
    public static boolean isExternalStorageMounted() {
        boolean isMounted   = false;
        String state        = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            isMounted       = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            isMounted       = false;
        }

        return isMounted;
    }

    /**
     * Works like parseDateToMillis but with caller-chosen separators and a Date result; a
     * non-matching string returns null without logging.
     */
    public static Date parseDateTime(String dateTime, String dateSeparator, String timeSeparator) {
        Date date   = null;
        SimpleDateFormat simpleDateFormat   = new SimpleDateFormat("yyyy" + dateSeparator + "MM" + dateSeparator + "dd HH" + timeSeparator + "mm" + timeSeparator + "ss");
        try {
            date    = simpleDateFormat.parse(dateTime);
        } catch (ParseException e) {
        }

        return date;
    }

    /**
     * Walks the interfaces and their addresses in enumeration order and returns the first
     * non-loopback IPv4 address as text. It returns null when there is no such address, or when
     * the interface list cannot be read, in which case the error is logged.
     */
    public static String getLocalIpAddress() {
        try {
            String ipAddress            = null;
            Enumeration<NetworkInterface> en  = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf   = en.nextElement();
                Enumeration<InetAddress> ips    = intf.getInetAddresses();
                while (ips.hasMoreElements()) {
                    InetAddress inetAddress     = ips.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }

            return ipAddress;
        } catch (SocketException socketException) {
            Logger.error("com.ralreno.cqyd", socketException.getMessage(), socketException);
        }

        return null;
    }

    public static String ninetyDaysAgo() {
        long timeNow    = System.currentTimeMillis();
        // The (long) cast makes the product a long: 90 days is 7,776,000,000 ms, which is past the
        // int maximum of about 2.147 billion. The result is epoch milliseconds as a decimal
        // string.
        long timeAgo    = timeNow - (long)90 * (24 * 60 * 60 * 1000);
        String timeAgoInStr = String.valueOf(timeAgo);

        return timeAgoInStr;
    }

    public static String oneWeekAgo() {
        long timeNow    = System.currentTimeMillis();
        // One week is 604,800,000 ms, which still fits in int arithmetic before it is subtracted
        // from the long.
        long timeAgo    = timeNow - (7*24*60*60*1000);
        String timeAgoInStr = String.valueOf(timeAgo);

        return timeAgoInStr;
    }

    /**
     * Builds three .nomedia paths inside a folder named after the package, under external storage
     * or the internal files directory. The .nomedia file in the package folder itself is deleted,
     * while the ones in the two subfolders are created, with their parent folders, when missing; a
     * .nomedia file tells the media scanner to skip its folder. Any exception ends the work
     * silently, so paths after a failing step are not handled.
     */
    public static void createNoMediaDirs(Context context) {
        try {
            String noMediaFilePath  = null;
            if (isExternalStorageMounted()) {
                noMediaFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getPackageName() + File.separator + ".nomedia";
            } else {
                noMediaFilePath = MyApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + context.getPackageName() + File.separator + ".nomedia";
            }

            File noMediaFile    = new File(noMediaFilePath);
            File noMediaFileParent  = noMediaFile.getParentFile();
            if (!noMediaFileParent.exists()) {
                noMediaFileParent.mkdirs();
            }

            if (noMediaFile.exists()) {
                noMediaFile.delete();
            }

            String onconFolderPath  = null;
            if (isExternalStorageMounted()) {
                onconFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getPackageName() + File.separator + "oncon" + File.separator + ".nomedia";
            } else {
                onconFolderPath = MyApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + context.getPackageName() + File.separator + "oncon" + File.separator + ".nomedia";
            }

            File onconFolder    = new File(onconFolderPath);
            File onconFolderParent  = onconFolder.getParentFile();
            if (!onconFolderParent.exists()) {
                onconFolderParent.mkdirs();
            }

            if (!onconFolder.exists()) {
                onconFolder.createNewFile();
            }

            String picFolderPath    = null;
            if (isExternalStorageMounted()) {
                picFolderPath   = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getPackageName() + File.separator + "pic" + File.separator + ".nomedia";
            } else {
                picFolderPath   = MyApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + context.getPackageName() + File.separator + "pic" + File.separator + ".nomedia";
            }

            File picFolder      = new File(picFolderPath);
            File picFolderParent    = picFolder.getParentFile();
            if (!picFolderParent.exists()) {
                picFolderParent.mkdirs();
            }

            if (!picFolder.exists()) {
                picFolder.createNewFile();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Checks only the language part of the configured locale, so zh-CN and zh-TW both count.
     */
    public static boolean isChineseLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String lang = locale.getLanguage();
        return lang.endsWith("zh");
    }

    /**
     * Treats rotations of 90 and 270 degrees as landscape and 0 and 180 as portrait, where
     * rotation is measured from the display's natural orientation.
     */
    public static boolean isLandscape(Context context) {
        boolean landscape   = false;
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int targetDisplay   = display.getRotation();
        switch (targetDisplay) {
            case Surface.ROTATION_0: {
                landscape   = false;
                break;
            }
            case Surface.ROTATION_90: {
                landscape   = true;
                break;
            }
            case Surface.ROTATION_180: {
                landscape   = false;
                break;
            }
            case Surface.ROTATION_270: {
                landscape   = true;
                break;
            }
        }

        return landscape;
    }

    /**
     * Picks a BitmapFactory sample size from bounds already stored in options. initialSize is the
     * smallest factor that brings the pixel count down to targetPixels. maxScale is the largest
     * factor that keeps both sides at least targetWidth. Passing -1 for either argument turns that
     * limit off.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int targetWidth, int targetPixels) {
        double srcWidth     = (double)options.outWidth;
        double srcHeight    = (double)options.outHeight;

        int initialSize     = 0;
        int roundedSize     = 0;

        if (targetPixels == -1) {
            initialSize     = 1;
        } else {
            initialSize     = (int)Math.ceil(Math.sqrt(srcWidth*srcHeight/targetPixels));
        }

        int maxScale        = 0;
        if (targetWidth == -1) {
            maxScale        = 128;
        } else {
            maxScale        = (int)Math.min(Math.floor(srcWidth/targetWidth), Math.floor(srcHeight/targetWidth));
        }

        // Example, 3000x4000 with targets 720 and 196608: initialSize is ceil(sqrt(61.04)) = 8 and
        // maxScale is min(4, 5) = 4, so 8 is kept.
        if (maxScale < initialSize) {
            roundedSize     = initialSize;
        } else if (targetPixels == -1 && targetWidth == -1) {
            roundedSize     = 1;
        } else if (targetWidth == -1) {
            roundedSize     = initialSize;
        } else {
            roundedSize     = maxScale;
        }

        // Values up to 8 round up to a power of two, so 3 becomes 4 and 8 stays 8.
        if (roundedSize <= 8) {
            int sizePow     = 1;
            while (sizePow < roundedSize) {
                sizePow <<= 1;
            }
            roundedSize     = sizePow;
        } else {
            // Values above 8 round up to a multiple of 8, so 17 becomes 24.
            roundedSize     = (roundedSize + 7)/8*8;
        }

        // Halving comes after the rounding, so the 3000x4000 example returns 4 and decodes to
        // about 750,000 pixels; a result of 0 is raised to 1 so the decoder never gets zero.
        roundedSize         /= 2;
        roundedSize         = roundedSize > 0 ? roundedSize : 1;

        return roundedSize;
    }
}
