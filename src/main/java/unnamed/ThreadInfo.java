package unnamed;

/**
 * One download thread's row in the "download" table: its id, the url it fetches (the table's
 * "path" column) and how many bytes it has saved.
 */
public final class ThreadInfo {
    public int threadId;
    public String url;
    public int downloadLength;

    public ThreadInfo() {
    }

    public ThreadInfo(int threadId, String url, int downloadLength) {
        this.threadId = threadId;
        this.url = url;
        this.downloadLength = downloadLength;
    }
}
