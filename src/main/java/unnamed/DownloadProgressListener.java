package unnamed;

/**
 * 下载监听，主要用于要显示进度的时候
 */
public interface DownloadProgressListener {
    /**
     * 下载进度回调
     */
    void onProgress(int size);

	/**
	 * Called per chunk with its byte count; DownloadThread passes size 0.
	 */
	void onProgress(int len, int size);

	/**
	 * Called once when a segment fails; the other segments then stop.
	 */
	void onFailure();
}
