/*
 * A dialog button listener that only dismisses the dialog; the manager argument is ignored.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissListener implements
        DialogInterface.OnClickListener {

    DismissListener(UpdateManager updateManager) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
    }

}
