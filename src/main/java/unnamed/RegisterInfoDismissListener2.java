/*
 * Dialog button handler that only dismisses the dialog. Its constructor ignores the activity
 * argument.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.RegisterActivity3;

public final class RegisterInfoDismissListener2 implements DialogInterface.OnClickListener {

    public RegisterInfoDismissListener2(RegisterActivity3 activity) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }

}
