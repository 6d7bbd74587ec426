package unnamed;

import com.ralreno.oncon.application.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

/**
 * 文件工具类
 */
public final class FileUtil {

	public static boolean fileExists(String path) {
		return path != null && path.length() > 0 && new File(path).exists();
	}

	/** 扩展名（不含点），没有扩展名时返回空串 */
	public static String getFileExtension(String fileName) {
		if (fileName == null) {
			return "";
		}
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? "" : fileName.substring(dot + 1);
	}

	/** 文件大小，如 512B、1.5K、2.5M */
	public static String formatFileSize(String path) {
		long size = new File(path).length();
		DecimalFormat df = new DecimalFormat("0.#");
		if (size >= 1024 * 1024) {
			return df.format(size / 1024F / 1024F) + "M";
		} else if (size >= 1024) {
			return df.format(size / 1024F) + "K";
		}
		return size + "B";
	}

	/** 删除目录下的所有内容，目录本身保留 */
	public static void deleteAll(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteDirectory(f);
			} else {
				f.delete();
			}
		}
	}

	/** 删除目录及其全部内容 */
	public static void deleteDirectory(File dir) {
		deleteAll(dir);
		dir.delete();
	}

	/** 删除目录（含子目录）中最后修改时间早于time（毫秒）的文件 */
	public static void deleteFilesBefore(File dir, Long time) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteFilesBefore(f, time);
			} else if (f.lastModified() < time.longValue()) {
				f.delete();
			}
		}
	}

	/** 读取assets中的文本文件(UTF-8)，失败时返回null */
	public static String readAssetText(String name) {
		InputStream in = null;
		try {
			in = MyApplication.getInstance().getAssets().open(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			Logger.error("com.ralreno.cqyd", e.getMessage(), e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
