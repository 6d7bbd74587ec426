/*
 * Dismisses the dialog that delivered the click, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

final class AccuracyDialogDismissListener implements DialogInterface.OnClickListener {

    AccuracyDialogDismissListener(LocationAccuracyDialog dialog) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so every button simply closes the dialog.
        dialog.dismiss();
    }

}
