/*
 * Holds two thumbnail directory paths, built under external storage and the app directory, each
 * ending with a slash.
 */
package unnamed;

import android.os.Environment;

/*
 * 一些存放路径
 */
public final class PicPaths {
	public static final String thumb0Dir = Environment.getExternalStorageDirectory() + "/" + ActivityRoutes.appDir + "/pic/thumb0/";
    public static final String thumb1Dir = Environment.getExternalStorageDirectory() + "/" + ActivityRoutes.appDir + "/pic/thumb1/";
}
