package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.sip.ui.IncallActivity;

/**
 * 拨打电话对话框，取消监听器
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    private IncallActivity activity;
    
    public DismissDialogListener(IncallActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel() also fires any OnCancelListener. The flag is cleared so a later dialog can
        // show.
        dialog.cancel();
        activity.dialogShowing = false;
    }
}
