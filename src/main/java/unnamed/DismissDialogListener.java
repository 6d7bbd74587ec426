/*
 * Cancel button handler: cancels the dialog and, when built for an IncallActivity, clears that
 * activity's dialogShowing flag so ShowDialogTask may show another dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.cnf.ui.InstantMeetingActivity;
import com.ralreno.oncon.app.sip.ui.IncallActivity;

/**
 * 拨打电话对话框，取消监听器; 也关闭即时会议的结束对话框
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    private IncallActivity activity;
    
    public DismissDialogListener(IncallActivity activity) {
        this.activity = activity;
    }

    /**
     * With this constructor the activity field stays null, so onClick only cancels the dialog and
     * touches no flag.
     */
    public DismissDialogListener(InstantMeetingActivity activity) {
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        if (activity != null) {
            activity.dialogShowing = false;
        }
    }
}
