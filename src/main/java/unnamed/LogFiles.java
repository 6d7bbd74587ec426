/*
 * Stores and ships log files kept under the app's files directory. writeLog appends one line to a
 * per-type file named type_id_yyyyMMddHHmmssSSS.txt inside logs/<type>, reusing the first matching
 * file it finds; getLogDir supplies the root and falls back to the cache directory. uploadLogFile
 * sends a finished file to AppConfig.uploadUrl with a random request id, and deletes it only after
 * the server answers with status "0". getMetaData reads a string from the manifest meta-data, used
 * here for the analyticsid query value.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Random;

import org.json.JSONObject;

import com.ralreno.oncon.api.core.util.fastdfs.Fastdfs;

/**
 * 日志工具类
 */
public final class LogFiles {
	private static Random random = new Random();

	/**
	 * 获取日志存放的跟路径
	 *
	 * @return 日志根路径
	 */
	public static String getLogDir(Context context) {
		String dir;

		String rootDir = context.getFilesDir().getAbsolutePath()
				+ File.separator + "logs";
		File rd = new File(rootDir);

		if (!rd.exists()) {
			rd.mkdirs();
		}

		// mkdirs may fail or the path may already be a plain file; in either case logs go to the
		// cache directory root instead of a logs subfolder.
		if (rd.isDirectory()) {
			dir = rootDir;
		} else {
			String cacheDir = context.getCacheDir().getAbsolutePath();

			dir = cacheDir;
		}

		return dir;
	}

	/**
	 * 写日志文件
	 *
	 * @param context
	 *            Context
	 * @param type
	 *            int 类型
	 * @param channel
	 *            String
	 * @param content
	 *            日志内容
	 */
	public static void writeLog(Context context, int type, String channel,
			String content) {
		/****************** 根据标识+类型来决定文件的存放路径 ****************/
		String imei;

		// With no channel the device id becomes the file name id, so target reads type_id, e.g.
		// type 2 and channel "u1" give "2_u1".
		if (channel == null || "".equals(channel)) {
			imei = DeviceInfo.getDeviceId(context);
		} else {
			imei = channel;
		}
		var target = new StringBuilder().append(type).append("_").append(imei)
				.toString();

		var dir = new StringBuilder().append(getLogDir(context))
				.append(File.separator).append(type).toString();
		var f = new File(dir);
		if (!f.exists()) {
			f.mkdirs();
		}

		var parentPath = dir + File.separator;
		var files = f.list();
		File logFile = null;
		if (files != null) {
			// The match needs target plus "_" followed by a part with no further "_". Only the
			// first match is used.
			for (String file : files) {
				// 取已存在的以 type_标识 开头的.txt日志文件
				if (file.startsWith(target + "_") && file.endsWith(".txt")
						&& file.indexOf('_', target.length() + 1) < 0) {

					parentPath = parentPath + file;
					logFile = new File(parentPath);
					break;
				}
			}
		}

		// No matching file yet, so a new one is named with the current time in milliseconds as its
		// last part; a failed createNewFile is only printed, and the append-mode FileWriter below
		// creates the file itself if it is still missing.
		if (logFile == null || !logFile.exists()) {
			logFile = new File(new StringBuilder().append(parentPath)
					.append(target).append("_")
					.append(AppUtils.formatDate(System.currentTimeMillis(), "yyyyMMddHHmmssSSS"))
					.append(".txt").toString());
			try {
				logFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/****************** 在文件末尾添加内容 *********************/
		FileWriter writer = null;
		try {
			writer = new FileWriter(logFile, true);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Append mode keeps earlier lines; a write failure is ignored and the writer is still
		// closed.
		if (writer != null) {
			try {
				writer.write(new StringBuilder().append(content).append("\n")
						.toString());
				writer.flush();
			} catch (Exception e) {
				// 写入失败时忽略
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 获取Metadata数据
	 *
	 * @param context
	 *            上下文
	 * @param name
	 *            查询参数
	 * @return 查询结果
	 */
	public static String getMetaData(Context context, String name) {
		String result = null;

		// Returns null for a null argument, a missing package, absent meta-data or a missing key.
		if (context != null && name != null) {
			try {
				PackageManager pm = context.getPackageManager();
				ApplicationInfo appInfo = pm.getApplicationInfo(context
						.getPackageName(), PackageManager.GET_META_DATA);

				Bundle metaData = null;
				if (null != appInfo) {
					metaData = appInfo.metaData;
				}

				if (null != metaData) {
					result = metaData.getString(name);
				}
			} catch (PackageManager.NameNotFoundException e) {
				// 未找到包信息时返回null
			}
		}

		return result;
	}

	/**
	 * 上传人工日志或者定位日志
	 *
	 * @param context
	 *            Context
	 * @param parentPath
	 *            上传文件父路径
	 * @param fileName
	 *            上传文件名
	 * @param type
	 *            类型
	 * @return boolean 上传是否成功
	 */
	public static boolean uploadLogFile(Context context, String parentPath,
			String fileName, int type) {
		int requestId;

		var file = new File(parentPath + fileName);
		if (!file.exists()) {
			return false;
		}

		// Type 4 uploads under "onloc"; every other type under "oncon".
		var filetype = type == 4 ? "onloc"
				: "oncon";
		// Gives a six-digit id from 100000 to 999999, e.g. 1234567 % 900000 = 334567, plus 100000
		// = 434567.
		requestId = ((Math.abs(random.nextInt())) % 900000) + 100000;

		var url = new StringBuilder().append(AppConfig.uploadUrl).append("?id=")
				.append(requestId).append("&type=").append(filetype)
				.append("&appid=").append(getMetaData(context, "analyticsid"))
				.append("&filename=").append(fileName).toString();

		String response = null;
		try {
			var fis = new FileInputStream(file);
			response = Fastdfs.upload(url, fis);
			// An empty reply, a status other than "0" or a reply that is not JSON with a status
			// key all return false and keep the file for a later attempt.
			if (response == null || "".equals(response)) {
				return false;
			}

			var json = new JSONObject(response);
			var status = json.getString("status");
			if (!"0".equals(status)) {
				return false;
			}

			if (file.isFile() && file.exists()) { // 判断文件是否存在
				file.delete();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * 删除单个文件
	 *
	 * @param filePath
	 *            文件路径
	 * @return 单个文件删除成功返回true，否则返回false
	 */
	public static boolean deleteFile(String filePath) {
		var flag = false;
		var file = new File(filePath);
		// 路径为文件且存在则进行删除
		if (file.isFile() && file.exists()) {
			// Returns what delete() itself returns.
			flag = file.delete();
		}
		return flag;
	}
}
