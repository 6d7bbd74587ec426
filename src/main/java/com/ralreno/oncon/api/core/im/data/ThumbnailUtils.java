package com.ralreno.oncon.api.core.im.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片缩略与压缩
 */
public class ThumbnailUtils {
	/** 缩放后的最长边：发送用与列表缩略图用 */
	private static final int MAX_SIDE = 1280;
	private static final int MINI_SIDE = 320;

	/**
	 * 把srcPath的图片按比例缩小后以JPEG写到dstPath（两者可相同）
	 *
	 * @param kind 缩略种类，调用方都用1
	 * @param mini true时缩成列表缩略图大小
	 * @return 是否写成
	 */
	public static boolean createImageThumbnail(String dstPath, String srcPath, int kind, boolean mini) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return false;
		}
		int maxSide = mini ? MINI_SIDE : MAX_SIDE;
		int longest = Math.max(opts.outWidth, opts.outHeight);
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 1;
		while (longest / (opts.inSampleSize * 2) >= maxSide) {
			opts.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
		if (bitmap == null) {
			return false;
		}
		float scale = Math.min(1f, (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight()));
		if (scale < 1f) {
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
					Math.max(1, (int) (bitmap.getHeight() * scale)), true);
		}
		FileOutputStream out = null;
		try {
			File dst = new File(dstPath);
			if (dst.getParentFile() != null) {
				dst.getParentFile().mkdirs();
			}
			out = new FileOutputStream(dst);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		} catch (Exception e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/** 居中裁剪并缩放到width x height */
	public static Bitmap extractThumbnail(Bitmap source, int width, int height) {
		return android.media.ThumbnailUtils.extractThumbnail(source, width, height);
	}
}
