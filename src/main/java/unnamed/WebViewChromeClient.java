/*
 * Connects a WebView to its hosting activity. Load progress drives the activity's progress bar,
 * page titles set its title bar, and console messages are logged. File inputs open a system
 * content picker. The picker callback is stored on the activity before startActivityForResult with
 * request code 1001, so the activity's result handling can deliver the chosen Uri later.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ralreno.oncon.activity.WebViewActivity;

public final class WebViewChromeClient extends WebChromeClient {
    final WebViewActivity activity;

    public WebViewChromeClient(WebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        this.activity.progressBar.setProgress(progress);
        // If the current URL equals the web view's pendingUrl, the bar is hidden at any progress.
        // Otherwise it shows below 100 and hides at 100, so progress 40 shows it and 100 hides it.
        if(!TextUtils.isEmpty(view.getUrl()) && view.getUrl().equals(WebViewActivity.getWebView(this.activity).pendingUrl)) {
            this.activity.progressBar.setVisibility(View.GONE);
        }
        else {
            if(progress < 100) {
                this.activity.progressBar.setVisibility(View.VISIBLE);
            }

            if(progress == 100) {
                this.activity.progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onConsoleMessage(String message, int lineNumber, String sourceID) {
        Log.e("com.ralreno.cqyd", "message:" + message + ";lineNumber:" + lineNumber + ";sourceID:" + sourceID);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if(TextUtils.isEmpty(title)) {
            // An empty page title falls back to the title held by the activity.
            WebViewActivity.getTitleView(this.activity).setTitle(WebViewActivity.getTitle(this.activity));
        }
        else {
            WebViewActivity.getTitleView(this.activity).setTitle(title);
        }
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        String acceptType = acceptTypes != null && acceptTypes.length > 0 ? acceptTypes[0] : null;
        this.openFileChooser(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri uri) {
                // A chosen Uri is wrapped in a one-element array, and a null Uri is passed on as
                // null.
                filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            }
        }, acceptType, null);
        // Returning true tells the WebView that this client handles the request and will invoke
        // the callback.
        return true;
    }

    public final void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
        WebViewActivity.setFilePathCallback(this.activity, filePathCallback);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String type = "*/*";
        if(!TextUtils.isEmpty(acceptType)) {
            type = acceptType;
        }

        intent.setType(type);
        this.activity.startActivityForResult(Intent.createChooser(intent, "\u5B8C\u6210\u64CD\u4F5C\u9700\u8981\u4F7F\u7528"), 1001);
    }

    public final void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
        this.openFileChooser(filePathCallback, acceptType, null);
    }

    public final void openFileChooser(ValueCallback<Uri> filePathCallback) {
        this.openFileChooser(filePathCallback, null, null);
    }
}
