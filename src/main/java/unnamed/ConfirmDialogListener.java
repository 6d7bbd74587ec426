/*
 * Confirm button of the dial dialog: dismisses the dialog and clears the activity's dialogShowing
 * flag so ShowDialogTask can show a later dialog. It then dials the stored number through
 * IncallActivity.dialNumber.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.sip.ui.IncallActivity;

/**
 * 拨打电话对话框，确认监听器
 */
public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    private IncallActivity activity;
    private final String number;
    
    public ConfirmDialogListener(IncallActivity activity, String number) {
        this.activity = activity;
        this.number = number;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.dialogShowing = false;
        IncallActivity.dialNumber(activity, number);
    }
}
