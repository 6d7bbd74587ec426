/*
 * Finishes the tree editing screen whenever the dialog it is attached to is cancelled, for example
 * through a cancel() call.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;

public final class TreeDialogFinishListener implements DialogInterface.OnCancelListener {
    private EnterpriseEditTreeActivity activity;

    public TreeDialogFinishListener(EnterpriseEditTreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
