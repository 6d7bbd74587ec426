/*
 * Closes a tree screen dialog by cancelling it, and the activity given to the constructor is not
 * kept.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;

public final class TreeDialogCancelListener implements DialogInterface.OnClickListener  {
    public TreeDialogCancelListener(EnterpriseEditTreeActivity activity) { }
    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.cancel();
    }
}
