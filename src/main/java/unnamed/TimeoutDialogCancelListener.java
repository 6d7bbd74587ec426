/*
 * Cancels the clicked dialog and does nothing else. The helper passed to the constructor is
 * neither stored nor used.
 */
package unnamed;

import android.content.DialogInterface;

final class TimeoutDialogCancelListener implements DialogInterface.OnClickListener {
    TimeoutDialogCancelListener(ContactActionHelper contactActionHelper) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
    }
}
