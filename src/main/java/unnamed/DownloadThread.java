/*
 * Downloads one segment of a remote file into a shared local file, resuming from progress kept in
 * a SQLite table named download. The constructor derives the segment's byte range from the thread
 * id. run reads the saved length for this thread and URL, shifts the start by it, seeks the file
 * there and sends an HTTP GET with a Range header. Each chunk is reported to the listener, written
 * at the file position, and the running total is stored back in the table. The manager's
 * resumeEnabled flag is tested before each chunk and cleared by the first segment that fails.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 负责每个线程每段数据的下载
 */
public final class DownloadThread extends Thread {
    // 下载线程信息
    // 对线程的下载采用编号的形式
    private int threadId;
    // 下载起始位置
    private int startOffset;
    // 下载结束位置
    private int endOffset;
    // 下载文件地址
    private String url;
    // 下载保存的文件
    private File saveFile;
    // 监听器
    private DownloadProgressListener listener;
    // 数据库工具对象
    private DownloadDbHolder database;
    // 下载管理类
    private DownloadManager control;

    /**
     * @param threadId
     *            线程Id
     * @param downLength
     *            下载的段的长度
     * @param url
     *            下载的地址
     * @param saveFile
     *            保存到本地的文件
     * @param listener
     *            监听器
     * @param context
     *            Activity上下文
     */
    public DownloadThread(int threadId, int downLength, String url, File saveFile,
                          DownloadProgressListener listener, Context context, DownloadManager control) {
        // 对变量进行赋值
        this.threadId = threadId;
        this.url = url;
        this.saveFile = saveFile;
        this.listener = listener;
        this.control = control;
        // Segments lie end to end: threadId 2 with downLength 1000 gives startOffset 2000 and
        // endOffset 3000.
        this.startOffset = threadId * downLength; // 开始的位置从0开始
        this.endOffset = (threadId + 1) * downLength;
        // 初始化数据库工具对象
        this.database = new DownloadDbHolder(context);
    }

    @Override
    public final void run() {
        InputStream is = null;
        super.run();
        RandomAccessFile ras = null;
        try {
            // 从数据库中获取之前下载的长度
            ThreadInfo savedInfo = new ThreadInfo(this.threadId, this.url, 0);
            // Bytes already done for this segment, counting earlier runs. It shifts the start, so
            // 2000 + 400 resumes at 2400, and it grows as chunks arrive, so the saved value stays
            // a total.
            int downLength;
            SQLiteDatabase readableDatabase = this.database.dbHelper.getReadableDatabase();
            if (readableDatabase.isOpen()) {
                // Progress rows are keyed by thread id and by the URL, which is matched against
                // the path column.
                Cursor cursor = readableDatabase.query("download", new String[]{"*"},
                        " threadid = ? and path = ?",
                        new String[]{String.valueOf(savedInfo.threadId), savedInfo.url}, null, null, null);
                if (cursor.moveToNext()) {
                    downLength = cursor.getInt(cursor.getColumnIndex("downloadlength"));
                } else {
                    downLength = 0;
                }
                if (cursor != null) {
                    cursor.close();
                }
            } else {
                downLength = 0;
            }
            readableDatabase.close();
            // 更新开始位置
            this.startOffset += downLength;
            // 以可读可写的模式打开文件
            ras = new RandomAccessFile(this.saveFile, "rwd");
            // 设置指定从哪个位置开始写数据
            ras.seek(this.startOffset);
            // 发出下载请求
            HttpURLConnection conn = (HttpURLConnection) new URL(this.url).openConnection();
            // 设置连接超时时间
            conn.setConnectTimeout(5 * 1000);
            // 设置请求方式
            conn.setRequestMethod("GET");
            // 设置参数
            conn.setRequestProperty("Range", "bytes=" + this.startOffset + "-"
                    + this.endOffset);
            // 获取返回的数据流
            is = conn.getInputStream();
            // 读取的缓冲区长度
            byte[] buf = new byte[8 * 1024];
            int len = 0;
            ThreadInfo threadInfo = new ThreadInfo();
            threadInfo.url = this.url;
            threadInfo.threadId = this.threadId;
            // 循环读取
            while ((len = is.read(buf)) != -1) {
                // 设置是否已经停止下载
                if (!this.control.resumeEnabled) {
                    // A chunk read after the flag is cleared is neither written nor counted.
                    break;
                }
                this.listener.onProgress(len, 0);
                // 写入数据到文件中
                ras.write(buf, 0, len);
                // 下载记录
                downLength += len;
                // 更新信息到数据库
                threadInfo.downloadLength = downLength;
                // The database is opened and closed for every chunk; update changes only an
                // existing row and adds none.
                SQLiteDatabase writableDatabase = this.database.dbHelper.getWritableDatabase();
                if (writableDatabase.isOpen()) {
                    ContentValues values = new ContentValues();
                    values.put("downloadlength", Integer.valueOf(threadInfo.downloadLength));
                    writableDatabase.update("download", values, "threadid = ? and path = ?",
                            new String[]{String.valueOf(threadInfo.threadId), threadInfo.url});
                }
                writableDatabase.close();
            }
        } catch (Exception e) {
            // The first failing segment stops the others and tells the listener.
            e.printStackTrace();
            // Checking and clearing the flag under the manager's lock lets only the first failing
            // thread call onFailure; the other threads' loops test the same flag before each
            // chunk.
            synchronized (this.control) {
                if (this.control.resumeEnabled) {
                    this.control.resumeEnabled = false;
                    this.listener.onFailure();
                }
            }
        } finally {
            // Close errors are swallowed, so the file is still closed when closing the stream
            // fails.
            if (is != null) {
                try {
                    is.close(); // 关闭网络连接
                } catch (IOException e) {
                }
            }
            if (ras != null) {
                try {
                    ras.close(); // 关闭文件操作
                } catch (IOException e) {
                }
            }
        }
    }
}
