/*
 * Cancel button of the group delete dialog; it does nothing beyond the dismissal that AlertDialog
 * buttons already perform.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelGroupClickListener implements DialogInterface.OnClickListener {
    CancelGroupClickListener(GroupItemLongClickListener groupItemLongClickListener) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
