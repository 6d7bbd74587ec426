package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * 压缩并上传日志: zips the .txt logs of one report type (or only the named file) and uploads
 * them; a file that fails to upload stays for a later run.
 */
public final class ZipFilesTask extends PriorityTask {
	private final Context context;
	private final ReportType type;
	private final String fileName;

	public ZipFilesTask(Context context, ReportType type, String fileName) {
		this.context = context;
		this.type = type;
		this.fileName = fileName;
	}

	@Override
	protected final void execute() {
		String dirPath = LogFiles.getLogDir(context) + File.separator + type.getCode() + File.separator;
		String[] names = new File(dirPath).list();
		if (names == null) {
			return;
		}
		for (String name : names) {
			if (fileName != null && !fileName.equals(name)) {
				continue;
			}
			String upload = name;
			if (name.endsWith(".txt")) {
				upload = name.substring(0, name.length() - "txt".length()) + "zip";
				try {
					AppUtils.zipFiles(dirPath + name, dirPath + upload);
					LogFiles.deleteFile(dirPath + name);
				} catch (IOException e) {
					e.printStackTrace();
					upload = name;
				}
			}
			LogFiles.uploadLogFile(context, dirPath, upload, type.getCode());
		}
	}
}
