/*
 * Dialog button handler that only dismisses the dialog. The constructor drops its activity
 * argument.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.RegisterActivity4;

public final class RegisterSyncDismissListener2 implements DialogInterface.OnClickListener {

    public RegisterSyncDismissListener2(RegisterActivity4 activity) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }

}
