package unnamed;

import android.os.Environment;

/*
 * 存放路径、上传地址和日志的用户字段
 */
public final class AppConfig {

	/** 应用在存储卡上的根目录 */
	public static final String dataDir = Environment.getExternalStorageDirectory() + "/" + ActivityRoutes.appDir + "/";

	public static final String imageDir = dataDir + "images/";
	public static final String imagePath = imageDir;
	public static final String IMAGE_CACHE_PATH = dataDir + "imagecache/";
	public static final String imageCachePath = IMAGE_CACHE_PATH;
	public static final String netImageCachePath = IMAGE_CACHE_PATH + "net/";
	public static final String thumbnailDir = dataDir + "thumbnail/";
	public static final String downloadDir = dataDir + "download/";
	public static final String mediaCacheDir = dataDir + "media/";
	public static final String tempMediaDir = dataDir + "temp/";
	public static final String photoPath = dataDir + "photo.jpg";
	public static final String tempPhotoPath = dataDir + "temp_photo.jpg";

	/** 朋友圈图片地址前缀 */
	public static final String imageRoot = "http://media2.friendcircle.example/";
	/** 文件上传地址 */
	public static final String uploadUrl = "http://files.example:8090/upload";

	public static final String pendingTag = "";

	/** 日志记录的用户标识及附加字段，空串按未设置处理 */
	public static String userId;
	public static String extraInfo = "";
	public static String trailingInfo = "";
}
