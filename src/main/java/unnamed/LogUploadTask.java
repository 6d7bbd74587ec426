/*
 * Scans each numbered log directory and uploads log files older than three days, zipping .txt
 * files first. execute walks directories 1 through the count of ReportType constants and hands
 * each listing to processFiles, which reads the creation time from the file name; uploadLogFile
 * deletes a file once the server accepts it, so files left behind are tried again on the next run.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志上传任务
 */
public final class LogUploadTask extends PriorityTask {
	private Context context;

	public LogUploadTask(Context context) {
		this.context = context;
	}

	@Override
	protected final void execute() {
		// 遍历每种日志类型的目录
		for (var i = 1; i <= ReportType.values().length; i++) {
			var dirPath = new StringBuilder()
					.append(LogFiles.getLogDir(context)).append(File.separator)
					.append(i).append(File.separator).toString();

			var f = new File(dirPath);
			if (f.isDirectory()) {
				var fileNames = f.list();
				if (fileNames != null) {
					processFiles(i, dirPath, fileNames);
				}
			}
		}
	}

	private void processFiles(final int type, final String dirPath,
			final String[] fileNames) {
		var fileItems = fileNames;
		for (String fileItem : fileItems) {
			var filePath = dirPath + fileItem;
			var file = new File(filePath);
			if (!file.exists()) {
				continue;
			}

			// Only names that split into exactly three parts are handled, so an id containing "_"
			// leaves the file untouched.
			var array = fileItem.split("_");
			// 文件名形如 type_id_yyyyMMddHHmmssSSS.txt，取最后一段去掉扩展名得到创建时间
			var splitCount = 3;
			if (array.length == splitCount) {
				// Drops the four-character extension (".txt" or ".zip") to leave the 17-digit
				// time; a parse failure leaves created null and the file is skipped.
				var right = array[2].length() > 4 ? array[2]
						.length() - 4 : array[2].length();
				var time = array[2].substring(0, right);
				Date created = null;
				try {
					var format = new SimpleDateFormat(
							"yyyyMMddHHmmssSSS");
					created = format.parse(time);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// 只处理创建超过3天的文件
				var millis = System.currentTimeMillis();
				// 259200000 ms is 3 × 24 × 3600 × 1000, i.e. three days.
				var condition = created != null
						&& millis - created.getTime() > 259200000L;
				if (!condition) {
					continue;
				}

				// 发送前对.txt文件进行压缩
				if (fileItem.endsWith(".txt")) {
					try {
						AppUtils.zipFiles(filePath, new StringBuilder()
								.append(filePath.substring(0,
										filePath.length() - "txt".length()))
								.append("zip").toString());
						LogFiles.deleteFile(filePath);
						fileItem = new StringBuilder()
								.append(fileItem.substring(0,
										fileItem.length() - "txt".length()))
								.append("zip").toString();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				LogFiles.uploadLogFile(context, dirPath, fileItem, type);
			}
		}
	}
}
