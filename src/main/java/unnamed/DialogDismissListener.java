/*
 * Dialog button listener whose click cancels the dialog that was clicked; the handler passed in is
 * not stored.
 */
package unnamed;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
   DialogDismissListener(MmsSendResultHandler handler) {
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
   }
}
