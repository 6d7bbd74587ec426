/*
 * Dialog button listener that only dismisses the dialog it is attached to, whichever button was
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.ModifyNickActivity;

public final class NickDialogDismissListener implements DialogInterface.OnClickListener {

    public NickDialogDismissListener(ModifyNickActivity.NickHandler handler) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
