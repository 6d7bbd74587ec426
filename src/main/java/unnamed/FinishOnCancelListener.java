/*
 * Closes the OrgActivity when the dialog it listens to is cancelled, including cancellation
 * through CancelDialogClickListener.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.contact.customer.OrgActivity;

public final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    private OrgActivity activity;
    
    
    public FinishOnCancelListener(OrgActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
