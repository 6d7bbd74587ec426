/*
 * Closes the import result dialog by cancelling it, and the handler passed to the constructor is
 * neither stored nor used.
 */
package unnamed;

import android.content.DialogInterface;

final class ImportResultDialogCancelListener implements DialogInterface.OnClickListener {
    ImportResultDialogCancelListener(EnterpriseImportContactHandler enterpriseImportContactHandler) { }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
