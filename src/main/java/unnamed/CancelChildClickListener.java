/*
 * Cancel button of the child delete dialog; it does nothing beyond the dismissal that AlertDialog
 * buttons already perform.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelChildClickListener implements DialogInterface.OnClickListener {
    CancelChildClickListener(ChildItemLongClickListener childItemLongClickListener) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
