/*
 * Dialog button handler that only dismisses its dialog. The constructor's activity argument is not
 * kept or used.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.RegisterActivity2;

public final class RegisterDismissListener2 implements DialogInterface.OnClickListener {

    public RegisterDismissListener2(RegisterActivity2 activity) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }

}
