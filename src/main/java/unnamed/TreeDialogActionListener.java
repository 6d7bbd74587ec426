/*
 * Confirms a branch deletion: the dialog is cancelled first, then deleteBranch runs on the tree
 * activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;

public final class TreeDialogActionListener implements DialogInterface.OnClickListener {
    private EnterpriseEditTreeActivity activity;

    public TreeDialogActionListener(EnterpriseEditTreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Calling cancel() rather than dismiss() also runs any cancel listener set on this dialog.
        dialogInterface.cancel();
        activity.deleteBranch();
    }
}
