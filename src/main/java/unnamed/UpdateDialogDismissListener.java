/*
 * Click listener that only dismisses the dialog; the handler passed to the constructor is not
 * kept.
 */
package unnamed;

import android.content.DialogInterface;

final class UpdateDialogDismissListener implements
        DialogInterface.OnClickListener {

    UpdateDialogDismissListener(UpdateHandler myHandler) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
    }

}
