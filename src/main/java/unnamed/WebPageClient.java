package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.WebViewUI;

public final class WebPageClient extends WebViewClient {
    private WebViewUI ui;

    public WebPageClient(WebViewUI webViewUI) {
        super();
        ui = webViewUI;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (!failingUrl.startsWith("yixin://")) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            AppUtils.makeResultToast(WebViewUI.ownerContext(ui), WebViewUI.ownerContext(ui).getString(R.string.open_web_fail, new StringBuilder(String.valueOf(errorCode)).append(" ").append(description).toString()), Gravity.CENTER, 0, 0, Toast.LENGTH_SHORT).show();
            
            if (ui.bridge != null) {
                ui.bridge.handleError(view);
            }
        }
    }

    @Override
    public final void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // Always resends, so a form is posted again without asking the user.
        resend.sendToTarget();
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (WebViewUI.jsApiOf(ui) != null && WebViewUI.jsApiOf(ui).getmTitleView() != null) {
            // The cancel text is set only when history allows going back or forward. Nothing
            // resets it otherwise, so a label set on an earlier page stays.
            if (ui.canGoBack() || ui.canGoForward()) {
                WebViewUI.jsApiOf(ui).getmTitleView().setCancelText(WebViewUI.ownerContext(ui).getString(R.string.dialog_cancel));
            }
            //如果js没有传入homepage页面则隐藏回到首页的按钮。
            if (!TextUtils.isEmpty(WebViewUI.jsApiOf(ui).getHomePage())) {
                WebViewUI.jsApiOf(ui).getmTitleView().setRightButtonVisible(true);
            } else {
                WebViewUI.jsApiOf(ui).getmTitleView().setRightButtonVisible(false);
            }
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Network images are unblocked after every finished load, whatever URL finished.
        ui.getSettings().setBlockNetworkImage(false);
        if (!TextUtils.isEmpty(url) && !url.startsWith("yixin://") && !url.equals(ui.pendingUrl)) {
            ui.pendingUrl = url;
            WebViewUI.connectBridge(ui);
        }
        if (WebViewUI.jsApiOf(ui) != null && WebViewUI.jsApiOf(ui).getmTitleView() != null) {
            if (ui.canGoBack() || ui.canGoForward()) {
                WebViewUI.jsApiOf(ui).getmTitleView().setCancelText(WebViewUI.ownerContext(ui).getString(R.string.dialog_cancel));
            }
            //如果js没有传入homepage页面则隐藏回到首页的按钮。
            if (!TextUtils.isEmpty(WebViewUI.jsApiOf(ui).getHomePage())) {
                WebViewUI.jsApiOf(ui).getmTitleView().setRightButtonVisible(true);
            } else {
                WebViewUI.jsApiOf(ui).getmTitleView().setRightButtonVisible(false);
            }
        }
        // bridgeConnected is reset after every finish, including the ones that skipped
        // connectBridge above.
        ui.bridgeConnected = false;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // True tells WebView not to load the URL itself. mailto, tel and sms links always return
        // true, even when no app takes them; only other URLs defer to the default decision.
        boolean shouldOverrideUrlLoading = true;
        if (url.startsWith(WebView.SCHEME_MAILTO)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // If starting the activity throws, for example when no app handles the intent, a
                // toast is shown; this cast requires the context to be a BaseActivity.
                ui.getContext().startActivity(intent);
            } catch (Exception e) {
                ((BaseActivity) ui.getContext()).showToastRes(R.string.no_right_mail);
                Log.e("com.example.app", e.getMessage(), e);
            }
        } else {
            if (url.startsWith(WebView.SCHEME_TEL)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    ui.getContext().startActivity(intent);
                } catch (Exception e) {
                    ((BaseActivity) ui.getContext()).showToastRes(R.string.no_right_tel);
                    Log.e("com.example.app", e.getMessage(), e);
                }
            } else if (url.startsWith("sms:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    ui.getContext().startActivity(intent);
                } catch (Exception e) {
                    ((BaseActivity) ui.getContext()).showToastRes(R.string.no_right_sendsms);
                    Log.e("com.example.app", e.getMessage(), e);
                }
            } else {
                shouldOverrideUrlLoading = super.shouldOverrideUrlLoading(view, url);
            }
        }
        return shouldOverrideUrlLoading;
    }
}
