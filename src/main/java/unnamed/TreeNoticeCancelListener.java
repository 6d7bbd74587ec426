/*
 * Dismisses a tree screen notice by cancelling the dialog, and the activity passed to the
 * constructor is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;

public final class TreeNoticeCancelListener implements DialogInterface.OnClickListener {
    public TreeNoticeCancelListener(EnterpriseEditTreeActivity activity) { }
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
