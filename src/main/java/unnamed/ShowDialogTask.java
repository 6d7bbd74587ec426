/*
 * Creates an AlertDialog from the stored builder and shows it unless the activity's dialogShowing
 * flag says a dialog is already up. ConfirmDialogListener and DismissDialogListener clear that
 * flag again.
 */
package unnamed;

import android.app.AlertDialog;
import android.util.Log;

import com.ralreno.oncon.app.sip.ui.IncallActivity;

/**
 * 弹出对话框
 */
public final class ShowDialogTask implements Runnable {
    private IncallActivity activity;
    private final AlertDialog.Builder dialogBuilder;
    
    public ShowDialogTask(IncallActivity activity, AlertDialog.Builder dialogBuilder) {
        this.activity = activity;
        this.dialogBuilder = dialogBuilder;
    }
    
    @Override
    public void run() {
        AlertDialog dialog = dialogBuilder.create();
        try {
            if (!activity.dialogShowing) {
                dialog.show();
                // The flag is set only after show() returns, so if show() throws, the flag stays
                // false and a later task may try again.
                activity.dialogShowing = true;
            }
        } catch (Exception e) {
            Log.e("com.example.app", e.getMessage(), e);
        }
    }
}
