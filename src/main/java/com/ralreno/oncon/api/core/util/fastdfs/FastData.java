package com.ralreno.oncon.api.core.util.fastdfs;

/**
 * 待上传的本地文件及其类型
 */
public class FastData {
	public static final int IMAGE_TYPE = 0;
	public static final int VODIO_TYPE = 1;
	public static final int SCAN_TYPE = 2;

	public String localfilePath;
	public int fileType;
}
