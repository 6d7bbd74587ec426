/*
 * Handles file downloads started from a WebViewUI page. With external storage mounted, it syncs
 * cookies, stores the download URL's cookie on the WebViewUI and starts a DownloadTask. The task
 * is given the URL and a file name guessed from the URL, Content-Disposition and MIME type.
 */
package unnamed;

import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.widget.WebViewUI;

public final class WebDownloadListener implements DownloadListener {
    private WebViewUI ui;

    public WebDownloadListener(WebViewUI webViewUI) {
        ui = webViewUI;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentSize) {
        // Without external storage, only a toast is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            CookieSyncManager.createInstance(WebViewUI.ownerContext(ui)).sync();
            CookieManager cookiemanager = CookieManager.getInstance();
            WebViewUI.setCookie(ui, cookiemanager.getCookie(url));
            // The task receives a two-element array: index 0 holds the URL and index 1 the guessed
            // file name.
            ui.new DownloadTask((byte) 0).execute(new String[] { url, URLUtil.guessFileName(url, contentDisposition, mimetype) });
        } else {
            Toast.makeText(WebViewUI.ownerContext(ui), WebViewUI.ownerContext(ui).getResources().getString(R.string.moreapp_sdcard_not_exist), Toast.LENGTH_SHORT).show();
        }
    }
}
