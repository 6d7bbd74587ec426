/*
 * Shows a dialog built from the given builder unless the activity's callHandled flag is already
 * set, and then sets that flag. The incoming-call cancel and confirm listeners clear it again.
 */
package unnamed;

import android.app.AlertDialog;
import android.util.Log;

import com.ralreno.oncon.app.sip.ui.IncomingCallActivity;

public final class ShowCallDialogTask implements Runnable {
    private IncomingCallActivity activity;
    private final AlertDialog.Builder dialogBuilder;

    public ShowCallDialogTask(IncomingCallActivity callActivity, AlertDialog.Builder builder) {
        this.activity = callActivity;
        this.dialogBuilder = builder;
    }

    @Override
    public final void run() {
        AlertDialog dialog = this.dialogBuilder.create();
        try {
            if (!this.activity.callHandled) {
                dialog.show();
                // The flag is set only after show returns. If show throws, the flag stays false,
                // so a later task can try again.
                this.activity.callHandled = true;
            }
        } catch (Exception e) {
            Log.e("com.ralreno.rhtx", e.getMessage(), e);
        }
    }
}
