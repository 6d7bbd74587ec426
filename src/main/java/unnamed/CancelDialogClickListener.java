/*
 * Dismisses a dialog by cancelling it when the button is clicked, so any cancel listener set on
 * that dialog also runs.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.contact.customer.OrgActivity;

public final class CancelDialogClickListener implements android.content.DialogInterface.OnClickListener {
    public CancelDialogClickListener(OrgActivity activity) {
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
