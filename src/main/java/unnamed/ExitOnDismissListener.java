/*
 * Finishes the in-call activity whenever the popup window this listener is registered on is
 * dismissed.
 */
package unnamed;

import android.widget.PopupWindow;

import com.ralreno.oncon.app.sip.ui.IncallActivity;

/**
 * 退出监听器
 */
public final class ExitOnDismissListener implements PopupWindow.OnDismissListener {
    private IncallActivity activity;
    
    public ExitOnDismissListener(IncallActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onDismiss() {
        activity.finish();
    }
}
