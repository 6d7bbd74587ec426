/*
 * Formats one analytics record and appends it to the log file for its ReportType code via
 * LogFiles.writeLog. Fields are joined with "&#&", and null values such as a missing user id are
 * written as the text "null".
 */
package unnamed;

import android.content.Context;

/**
 * 日志写入任务
 */
public final class LogWriteTask extends PriorityTask {
	private Context context;

	private int type;

	private String channel;

	private String content;

	private ReportType logType;

	public LogWriteTask(final Context context, final int type,
			final String channel, final String content,
			final ReportType logType) {
		this.context = context;
		this.type = type;
		this.channel = channel;
		this.content = content;
		this.logType = logType;
	}

	@Override
	protected final void execute() {
		// An empty user id is turned into null so both user id fields read "null" and writeLog
		// falls back to the device id for the file name.
		if (AppConfig.userId != null && "".equals(AppConfig.userId)) {
			AppConfig.userId = null;
		}

		// 记录日志
		var sb = new StringBuilder();

		var timestamp = System.currentTimeMillis();
		sb.append(timestamp).append("&#&").append(AppConfig.userId)
				.append("&#&")
				.append(AppUtils.formatDate(timestamp, "yyyy-MM-dd HH:mm:ss SSS"))
				.append("&#&").append(type).append("&#&").append("android")
				.append("&#&").append(channel).append("&#&")
				.append(LogFiles.getMetaData(context, "analyticsid"))
				.append("&#&").append("0").append("&#&");

        // Removing CR, LF and tab keeps the record on a single line, since writeLog ends each
        // record with "\n".
        var replace = content != null ? content.replaceAll("\r|\n|\t", "") : content;
        sb.append(replace).append("&#&")
                .append(AppConfig.userId).append("&#&")
                .append(DeviceInfo.getDeviceId(context)).append("&#&").append(DeviceInfo.getAppVersionName(context))
                .append("&#&").append(logType.getCode())
                .append("&#&").append("".equals(AppConfig.extraInfo) ? null : AppConfig.extraInfo)
                .append("&#&").append("".equals(AppConfig.trailingInfo) ? null : AppConfig.trailingInfo);
        LogFiles.writeLog(context, logType.getCode(), AppConfig.userId, sb.toString());
    }
}
