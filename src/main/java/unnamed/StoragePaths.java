package unnamed;

import android.os.Environment;

import java.io.File;

/**
 * Static holder of the app's external-storage directory paths, computed once when the class loads.
 * Each path except databaseDir ends in a separator.
 */
public final class StoragePaths {
    public static String storagePath;

    /** The platform of the login or binding under way: "0" Sina, "1" Tencent, "5" the third. */
    public static String currentPlatform;

    /** The app's root directory on the SD card, ending in a separator. */
    public static final String rootDir;

    public static final String picDir;

    public static final String newVersionDir;

    public static final String faceDir;

    public static final String picNewsDir;
    
    private static String databaseDir;

    static {
        // SD卡上的应用根目录
        String dir = new StringBuffer(String.valueOf(Environment.getExternalStorageDirectory()
                .getAbsolutePath())).append(File.separator).append("com.example.app")
                .append(File.separator).toString();
        // If the external storage directory is /x, rootDir is /x/com.example.app/, picDir is
        // /x/com.example.app/pic/, faceDir is /x/com.example.app/pic/face/ and picNewsDir is
        // /x/com.example.app/pic/news/.
        rootDir = dir;
        picNewsDir = new StringBuffer(dir).append("pic").append(File.separator).append("news")
                .append(File.separator).toString();
        // databaseDir has no trailing separator, giving /x/com.example.app/databases in the same
        // example.
        databaseDir = new StringBuffer(dir).append("databases").toString();
        faceDir = new StringBuffer(dir).append("pic").append(File.separator).append("face")
                .append(File.separator).toString();
        newVersionDir = new StringBuffer(dir).append("newversion").append(File.separator).toString();
        picDir = new StringBuffer(dir).append("pic").append(File.separator).toString();
        // SD卡已挂载时创建数据库目录
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            // Only the database directory is created here, and only when storage is mounted. The
            // other paths are plain strings and may not exist on disk.
            File rootFile = new File(databaseDir);
            if(!rootFile.exists()){
                rootFile.mkdirs();
            }
        }
    }
}
