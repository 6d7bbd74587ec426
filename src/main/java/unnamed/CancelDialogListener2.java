package unnamed;

import android.content.DialogInterface;

/**
 * The helper argument is ignored.
 */
final class CancelDialogListener2 implements DialogInterface.OnClickListener {
    CancelDialogListener2(ContactActionHelper contactActionHelper) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        // cancel(), unlike dismiss(), also fires any cancel listener on the dialog.
        dialog.cancel();
    }
}
