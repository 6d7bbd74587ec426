/*
 * Serializable holder for a download task's name, path, URL and MD5 text.
 */
package unnamed;

import java.io.Serializable;

/**
 * 下载任务
 */
public final class DownloadTaskInfo implements Serializable {
    public String name;

    public String path;

    public String url;

    public String md5;
}
