/*
 * Plain mutable holder for a downloaded file's path, name, URL and MD5 text.
 */
package unnamed;

/**
 * 下载文件信息
 */
public final class DownloadFileInfo {
    public String path;
    public String name;
    public String url;
    public String md5;
}
