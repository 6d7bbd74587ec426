/*
 * Cancels the removal result dialog when its button is pressed, and the constructor's task
 * argument is ignored.
 */
package unnamed;

import android.content.DialogInterface;

final class ResultDialogCancelListener implements DialogInterface.OnClickListener {
    ResultDialogCancelListener(EnterpriseEditSubmitTask enterpriseEditSubmitTask) { }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
