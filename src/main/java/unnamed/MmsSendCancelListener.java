package unnamed;

import android.content.DialogInterface;

/**
 * Cancel in the send confirmation of the MMS preview: closes the dialog, nothing is sent.
 */
final class MmsSendCancelListener implements DialogInterface.OnClickListener {
   MmsSendCancelListener(MmsPreviewSendClickListener owner) {
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
