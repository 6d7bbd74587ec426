/*
 * Downloads a URL to a local file, resuming from the file's current length with an HTTP Range
 * request. Callers set url and filePath, and optionally listener and bufferSize, then call
 * download, which blocks. It reads the total size over a separate connection and returns early if
 * the file already has that size. Otherwise it appends the response body in bufferSize chunks and
 * reports progress, then onFinished or onError.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public final class FileDownloader {

    public String url;

    public String filePath;

    /**
     * Checked only before each read; when it stops the loop, download returns false without
     * calling the listener.
     */
    public boolean cancelled = false;

    public int bufferSize = 1024;

    private long downloadedBytes = 0;

    private long lastUpdateTime;

    private long totalBytes = 0;

    public DownloadListener listener;

    public boolean download() {
        HttpURLConnection httpConnection = null;
        RandomAccessFile raf = null;
        File targetFile = new File(filePath);
        try {
            URL rangeUrl = new URL(url);
            httpConnection = (HttpURLConnection) rangeUrl.openConnection();
            // This may be -1 or -2, which no file length equals, so the early finish below is then
            // skipped.
            totalBytes = getContentLength(url);

            // A missing parent directory means the file is missing too, so both are created; a
            // path with no parent makes getParentFile return null, and the exception ends in
            // onError.
            if (!targetFile.getParentFile().exists()) {
                targetFile.getParentFile().mkdirs();
                if (!targetFile.exists())
                    targetFile.createNewFile();
            }

            if (targetFile.exists() && targetFile.length() == totalBytes) {
                if (listener != null)
                    listener.onFinished();
                return true;
            }

            raf = new RandomAccessFile(filePath, "rw");
            // With 4096 bytes already on disk, writing starts at offset 4096 and the request asks
            // for bytes=4096-.
            downloadedBytes = raf.length();
            raf.seek(downloadedBytes);
            httpConnection.setRequestProperty("User-Agent",
                    "Internet Explorer");
            // 从已下载的位置继续下载
            String rangeBytes = "bytes=" + downloadedBytes + "-";
            httpConnection.setRequestProperty("RANGE", rangeBytes);
            InputStream is = httpConnection.getInputStream();
            byte[] bytes = new byte[bufferSize];
            lastUpdateTime = System.currentTimeMillis();
            while (!cancelled) {

                // Progress is tested before each read, so it is reported on the first read after
                // two seconds have passed, not on a timer.
                if (System.currentTimeMillis() - lastUpdateTime >= 2000) {

                    if (listener != null)
                        listener.onProgress(totalBytes, downloadedBytes);

                    lastUpdateTime = System.currentTimeMillis();
                }

                int nRead = is.read(bytes);
                if (nRead < 0) {
                    if (listener != null)
                        listener.onFinished();

                    return true;
                }

                // A failed write is logged and ends the download with an error.
                try {
                    raf.write(bytes, 0, nRead);
                    downloadedBytes += nRead;
                } catch (Exception ex) {
                    Log.e("com.ralreno.cqyd", ex.getMessage(), ex);
                    throw ex;
                }
            }
        } catch (Exception ex) {
            Log.e("com.ralreno.cqyd", ex.getMessage(), ex);
            if (listener != null) {
                listener.onError();
            }
        } finally {
            if (raf != null)
                try {
                    raf.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            if (httpConnection != null)
                try {
                    httpConnection.disconnect();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
        }
        return false;
    }

    private static long getContentLength(String downloadUrl) {
        // Returns the Content-Length value, -2 for any status of 400 or above, and -1 when the
        // header is absent, does not parse as an int, or the request throws.
        int fileSize = -1;
        HttpURLConnection urlconnection = null;
        try {
            URL url = new URL(downloadUrl);
            urlconnection = (HttpURLConnection) url
                    .openConnection();
            urlconnection.setRequestProperty("User-Agent",
                    "Internet Explorer");
            int responseCode = urlconnection.getResponseCode();
            if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                System.err.println("Error Code : " + responseCode);
                return -2;
            }
            String headerName = null;
            // Keys start at index 1 because HttpURLConnection gives a null key at index 0 for the
            // status line, which would end the loop at once.
            for (int i = 1; (headerName = urlconnection.getHeaderFieldKey(i)) != null; i++) {
                if (headerName.equals("Content-Length")) {
                    fileSize = Integer.parseInt(urlconnection
                            .getHeaderField(headerName));
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (urlconnection != null)
                urlconnection.disconnect();
        }
        return fileSize;
    }

    public interface DownloadListener {

        void onProgress(long total, long downloaded);

        void onError();

        void onFinished();

    }

}
