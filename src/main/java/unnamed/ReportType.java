package unnamed;

/**
 * 日志类型，code 为日志子目录和上传时的类型编号
 */
public enum ReportType {
	EVENT(1), EXCEPTION(2), ERROR(3), ONLOC(4), IMPORTANT(5);

	private final int code;

	ReportType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
