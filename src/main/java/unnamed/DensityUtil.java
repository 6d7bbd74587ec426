package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.ralreno.cqyd.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 屏幕尺寸换算与图片文件工具
 */
public final class DensityUtil {
	private static final String TAG = "com.ralreno.cqyd";
	/** saveImage：把图片另存到应用的图片目录 */
	public static final int SAVE_TYPE = 0;

	/** px转成dip */
	public static int pxToDip(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density);
	}

	/**
	 * 由相册返回的Uri取得文件路径：file直接取路径；媒体库文档(如image:12)按id查询；
	 * 其余content按DATA列查询。取不到时返回null。
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		Uri contentUri = uri;
		String selection = null;
		String[] args = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)
				&& "com.android.providers.media.documents".equals(uri.getAuthority())) {
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if ("video".equals(split[0])) {
				contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			} else if ("audio".equals(split[0])) {
				contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			} else {
				contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			}
			selection = "_id=?";
			args = new String[] { split[1] };
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(contentUri, new String[] { MediaStore.MediaColumns.DATA },
					selection, args, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/** 把图片复制到外部存储的应用图片目录，并提示保存结果 */
	public static void saveImage(Context context, String path, int type) {
		String saveDir = Environment.getExternalStorageDirectory() + "/" + ActivityRoutes.appDir + "/oncon/images/";
		File dest = new File(saveDir, new File(path).getName());
		try {
			dest.getParentFile().mkdirs();
			copyFile(new File(path), dest);
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dest)));
			Toast.makeText(context, context.getString(R.string.im_images_saveto) + saveDir, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
			Toast.makeText(context, R.string.im_imageshow_save_failed, Toast.LENGTH_SHORT).show();
		}
	}

	/** 把图片以PNG保存到path，失败只记日志 */
	public static void saveDrawable(String path, Drawable drawable) {
		// an image that could not be loaded (ImageLoader hands on null) leaves nothing to save
		if (drawable == null) {
			return;
		}
		try {
			File file = new File(path);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			OutputStream out = new FileOutputStream(file);
			try {
				toBitmap(drawable).compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/** 用paint（颜色滤镜、透明度）重绘图片，得到按下状态的图片 */
	public static Drawable applyPaint(Drawable drawable, Paint paint) {
		Bitmap src = toBitmap(drawable);
		Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawBitmap(src, 0, 0, paint);
		return new BitmapDrawable(bitmap);
	}

	/** 移动文件；不能直接改名时（如跨分区）复制后删除原文件 */
	public static boolean moveFile(Context context, String from, String to) {
		File src = new File(from);
		File dest = new File(to);
		if (dest.getParentFile() != null) {
			dest.getParentFile().mkdirs();
		}
		if (src.renameTo(dest)) {
			return true;
		}
		try {
			copyFile(src, dest);
			return src.delete();
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
			return false;
		}
	}

	private static Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	private static void copyFile(File src, File dest) throws IOException {
		InputStream in = new FileInputStream(src);
		OutputStream out;
		try {
			out = new FileOutputStream(dest);
		} catch (IOException e) {
			in.close();
			throw e;
		}
		copy(in, out);
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
