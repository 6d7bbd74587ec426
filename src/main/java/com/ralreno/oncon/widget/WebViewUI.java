/*
 * A WebView subclass that applies its settings, injects a bundled script, exposes a JSApi object
 * to page JavaScript and downloads URLs into a per-package folder on external storage.
 * DownloadTask fetches a URL on a worker thread and takes the file name from Content-Disposition
 * or from a fallback the caller passes. It then checks that the resolved path stays inside
 * downloadDir and streams the body through saveFile. Back on the UI thread it dismisses the
 * spinner, shows a toast and tries to open the file. The cookie, progressDialog and fileExists
 * fields are shared between the outer view and each task run. NewsViewHelper passes page load
 * errors to a news activity's handler.
 */
package com.ralreno.oncon.widget;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.ralreno.core.util.js.JSApi;
import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.im.ui.IMNewsDetailActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.FileIntents;
import unnamed.ProgressDismissListener;
import unnamed.WebDownloadListener;
import unnamed.WebPageClient;

public class WebViewUI extends WebView {
    private Context context;
    /**
     * Sent as the Cookie header on every download request; it stays null until setCookie is
     * called.
     */
    private String cookie;
    /**
     * The one spinner shared by all DownloadTask runs; while it is non-null, onPreExecute does not
     * build a second one.
     */
    private ProgressDialog progressDialog;

    /**
     * Text of js/yxjs.js, kept so connectBridge can inject it again; it stays null if reading the
     * asset failed.
     */
    private String jsCode;
    private JSApi jsApi;

    /**
     * Download root, for example <external storage>/a.b/oncon/Downloads for package a.b; all three
     * constructors build it the same way before initWebView.
     */
    private String downloadDir;
    /**
     * Written on the worker thread by saveFile and doInBackground, then read in onPostExecute to
     * skip the success toast when the file was already on disk.
     */
    private boolean fileExists;

    public NewsViewHelper bridge;
    /**
     * connectBridge injects only while this is false.
     */
    public boolean bridgeConnected = false;
    public String pendingUrl = "";

    public WebViewUI(Context context) {
        super(context);
        this.context = context;
        downloadDir = Environment.getExternalStorageDirectory()
                + File.separator + this.context.getPackageName() + File.separator + "oncon" + File.separator + "Downloads";
        initWebView();
    }

    public WebViewUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        downloadDir = Environment.getExternalStorageDirectory()
                + File.separator + this.context.getPackageName() + File.separator + "oncon" + File.separator + "Downloads";
        initWebView();
    }

    public WebViewUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        downloadDir = Environment.getExternalStorageDirectory()
                + File.separator + this.context.getPackageName() + File.separator + "oncon" + File.separator + "Downloads";
        initWebView();
    }

    public static Context ownerContext(WebViewUI webView) {
        return webView.context;
    }

    // Always clears the stored dialog, whatever is passed in
    public static void clearProgressDialog(WebViewUI webView, ProgressDialog dialog) {
        webView.progressDialog = null;
    }

    public static void setCookie(WebViewUI webView, String cookie) {
        webView.cookie = cookie;
    }

    public static JSApi jsApiOf(WebViewUI webView) {
        return webView.jsApi;
    }

    public final JSApi getJsApi() {
        return jsApi;
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void initWebView() {
        this.setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true); //设置可以访问文件
        settings.setSupportZoom(true); //设置支持缩放
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setDatabaseEnabled(true);
        String dir = this.context.getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(dir);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        String appCacheDir = this.context.getDir("cache", Context.MODE_PRIVATE).getPath();
        settings.setAppCachePath(appCacheDir);

        // This replaces the LOAD_NO_CACHE mode set above, so LOAD_DEFAULT is the mode in effect.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 8 * 1024 * 1024 = 8388608 bytes.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        // While this is true, images are not fetched from the network.
        settings.setBlockNetworkImage(true);

        this.setSaveEnabled(false);

        InputStream in = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            in = this.getResources().getAssets().open("js/yxjs.js");
            byte[] bs = new byte[1024];
            int count = 0;
            // Reads the asset in 1024-byte chunks until read returns 0 or -1; toString decodes the
            // bytes with the platform default charset.
            while ((count = in.read(bs)) > 0) {
                out.write(bs, 0, count);
            }
            jsCode = out.toString();
            this.loadUrl("javascript:" + jsCode);
        } catch (IOException e) {
            // On failure jsCode stays null, and connectBridge would then load the text
            // "javascript:null".
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
            if (null != out) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }

        this.setDownloadListener(new WebDownloadListener(this));
        this.setWebViewClient(new WebPageClient(this));
        this.jsApi = new JSApi(context, this);
        // Page scripts reach the jsApi object under the global name "JSApi".
        this.addJavascriptInterface(jsApi, "JSApi");
    }

    /**
     * Injects the saved script again, then calls connectYixinJSBridge() in the page. It is skipped
     * while bridgeConnected is true, and any exception is only logged.
     */
    public static void connectBridge(WebViewUI webView) {
        try {
            if (webView.bridgeConnected == false) {
                webView.loadUrl("javascript:" + webView.jsCode);
                webView.loadUrl("javascript:connectYixinJSBridge()");
            }
        } catch (Exception e) {
            Log.e("com.ralreno.cqyd", e.getMessage(), e);
        }
    }

    /**
     * Writes the stream to downloadDir/fileName and replaces any existing file, but only when
     * external storage is mounted. It resets fileExists to false and does not close the stream,
     * which the caller owns. On an I/O error it deletes the partial file.
     */
    public final void saveFile(String fileName, InputStream is) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(downloadDir, fileName);
            fileExists = false;
            try {
                // Rejects names such as "../x" whose canonical path falls outside downloadDir.
                if (!isInDownloadDir(file)) {
                    Log.i("tag", "Invalid file name.");
                    return;
                }
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    int hasRead = 0;
                    byte[] buf = new byte[2048];
                    while ((hasRead = is.read(buf)) != -1) {
                        fos.write(buf, 0, hasRead);
                    }
                    fos.flush();
                } finally {
                    fos.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                file.delete();
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
            }
        } else {
            Log.i("tag", "NO SDCard.");
        }
    }

    /**
     * Compares canonical paths. The trailing separator stops a sibling folder from matching: with
     * base /s/Downloads, "/s/Downloads2/a".startsWith("/s/Downloads/") is false.
     */
    private boolean isInDownloadDir(File file) throws IOException {
        String base = new File(downloadDir).getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Returns the name after "filename=", or null when there is none or the charset is unknown.
     */
    private String parseFileName(String disposition, String contentType) {
        String filename = null;
        try {
            char[] cc = new char[disposition.length()];
            byte[] bb = new byte[disposition.length()];
            disposition.getChars(0, disposition.length(), cc, 0);
            // Keeps only the low byte of each char, so the header text can be decoded again with
            // the response charset.
            for (int i = 0; i < cc.length; i++) {
                bb[i] = (byte) cc[i];
            }
            String charset = null;
            if (!TextUtils.isEmpty(contentType)) {
                int charset_idx = contentType.indexOf("charset=");
                if (charset_idx >= 0) {
                    // Skips the 8 characters of "charset=": "text/html; charset=UTF-8" gives
                    // "UTF-8", and any text after the value is kept as well.
                    charset_idx += 8;
                    charset = contentType.substring(charset_idx).trim();
                }
            }
            // Re-decode the header bytes with the response charset, if one was given
            String dispositionFile = charset != null ? new String(bb, charset) : disposition;
            if (!TextUtils.isEmpty(dispositionFile)) {
                int filenameIndex = dispositionFile.indexOf("filename=");
                // The index must be above 0, so a header that begins with "filename=" yields null;
                // 9 is the length of "filename=".
                if (filenameIndex > 0) {
                    filenameIndex += 9;
                    filename = dispositionFile.substring(filenameIndex);
                    filename = filename.trim();
                    // Removes surrounding quotes: 'attachment; filename="a b.pdf"' gives "a
                    // b.pdf".
                    if (filename.length() > 1 && filename.startsWith("\"") && filename.endsWith("\"")) {
                        filename = filename.substring(1, filename.length() - 1);
                    }
                    // Drops any directory part, with either separator: "..\\x/y.apk" gives
                    // "y.apk".
                    int sep = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
                    if (sep >= 0) {
                        filename = filename.substring(sep + 1);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return filename;
    }

    /**
     * As an inner class it reads and writes the outer view's fields. params[0] is the URL and
     * params[1] the fallback file name. The result is the saved file name, or null on any failure.
     */
    public final class DownloadTask extends AsyncTask<String, Void, String> {

        private WebViewUI webView;

        private DownloadTask() {
            super();
            this.webView = WebViewUI.this;
        }

        /**
         * The byte argument is not read; it only reaches the private constructor.
         */
        public DownloadTask(byte marker) {
            this();
        }

        @Override
        protected final String doInBackground(String... params) {
            String fileName = null;
            String urlStr = params[0];
            InputStream is = null;
            HttpURLConnection httpConn = null;
            try {
                URL url = new URL(urlStr);
                httpConn = (HttpURLConnection) url.openConnection();
                // 30000 ms is 30 seconds for both connecting and reading.
                httpConn.setConnectTimeout(30000);
                httpConn.setReadTimeout(30000);
                httpConn.setRequestProperty("Content-Type", "text/plain;charset=UTF-8");
                httpConn.setRequestProperty("Cookie", WebViewUI.this.cookie);

                // Asking for response headers makes HttpURLConnection connect and send the
                // request.
                String contentType = httpConn.getContentType();
                String contentDisposition = httpConn.getHeaderField("Content-Disposition");
                // Without a name in Content-Disposition, the name guessed by the caller is used.
                fileName = contentDisposition == null ? null : WebViewUI.this.parseFileName(contentDisposition, contentType);
                if (fileName == null) {
                    fileName = params[1];
                }
                is = httpConn.getInputStream();
                Log.i("tag", "fileName=" + fileName);
                File file = new File(WebViewUI.this.downloadDir);
                // Creates the download folder before the path checks and the write.
                if (!file.exists() && !file.isDirectory()) {
                    file.mkdirs();
                }
                File fileTmp = new File(WebViewUI.this.downloadDir, fileName);
                if (!WebViewUI.this.isInDownloadDir(fileTmp)) {
                    return null;
                }
                // An existing file is not fetched again; its name is still returned so it gets
                // opened, and the flag suppresses the success toast.
                if (fileTmp.exists()) {
                    Log.i("tag", "The file has already exists.");
                    WebViewUI.this.fileExists = true;
                } else {
                    // A response other than 200 returns null; after saving, the existence check
                    // catches the case where saveFile wrote nothing, such as unmounted storage.
                    if (HttpURLConnection.HTTP_OK == httpConn.getResponseCode()) {
                        WebViewUI.this.saveFile(fileName, is);
                        if (!fileTmp.exists()) {
                            return null;
                        }
                    } else {
                        return null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                // The response stream is closed here, because saveFile leaves it open.
                if (null != is) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (null != httpConn) {
                    try {
                        httpConn.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return fileName;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            if (null == progressDialog) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(getResources().getString(R.string.moreapp_downloading));
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setOnDismissListener(new ProgressDismissListener(WebViewUI.this));
                progressDialog.show();
            }
        }

        @Override
        protected final void onPostExecute(String result) {
            super.onPostExecute(result);
            if (null != progressDialog) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            if (null == result) {
                Toast.makeText(context, context.getResources().getString(R.string.update_networktimeout), Toast.LENGTH_SHORT).show();
            } else {
                File file = new File(WebViewUI.this.downloadDir, result);
                Log.i("tag", "Path=" + file.getAbsolutePath());
                if (!WebViewUI.this.fileExists) {
                    Toast.makeText(context, context.getResources().getString(R.string.download_success) + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                }
                try {
                    // Any exception while opening the file, including no app for its type, shows
                    // the cannot-open toast instead.
                    context.startActivity(FileIntents.getOpenIntent(file.getAbsolutePath()));
                } catch (Exception e) {
                    Toast.makeText(context, context.getResources().getString(R.string.cant_open_suffix_file), Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected final void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected final void onCancelled() {
            super.onCancelled();
        }

    }


    /**
     * Holds the news activity so that handleError can reach its handler.
     */
    public static class NewsViewHelper {

        public final IMNewsDetailActivity activity;

        public NewsViewHelper(IMNewsDetailActivity activity) {
            this.activity = activity;
        }

        /**
         * Stops the load, clears the page, then posts a message with what = 3016 to the activity's
         * handler; obtainMessage takes it from the shared message pool.
         */
        public void handleError(WebView webView) {
            webView.stopLoading();
            webView.clearView();
            Message msg = activity.handler.obtainMessage();
            msg.what = 3016;
            activity.handler.sendMessage(msg);
        }
    }
}
