/*
 * Whenever the observed dialog is dismissed, passes null to WebViewUI.clearProgressDialog for its
 * WebViewUI, whatever the dialog argument is.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.widget.WebViewUI;

public final class ProgressDismissListener implements DialogInterface.OnDismissListener {
    private WebViewUI ui;

    public ProgressDismissListener(WebViewUI webViewUI) {
        ui = webViewUI;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        WebViewUI.clearProgressDialog(ui, null);
    }
}
