/*
 * Dialog button listener that closes the dialog. Whether it cancels or dismisses depends on the
 * constructor that built it.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.PersonalContactSettingActivity;
import com.ralreno.oncon.app.im.ui.IMIntercomActivity;

/**
 * 取消
 */
public final class CancelDialogListener implements DialogInterface.OnClickListener {

    /** True when the click cancels the dialog instead of dismissing it. */
    private boolean cancel;

    public CancelDialogListener(IMIntercomActivity activity) {
        super();
    }

    public CancelDialogListener(PersonalContactSettingActivity activity) {
    }

    CancelDialogListener(ContactActionHelper dp) {
        // Only this constructor sets the flag, so the two activity constructors leave it false and
        // their dialogs are dismissed.
        cancel = true;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (cancel) {
            // cancel() also fires the dialog's cancel listener, which dismiss() does not.
            dialog.cancel();
        } else {
            dialog.dismiss();
        }
    }
}
