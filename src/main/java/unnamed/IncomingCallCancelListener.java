/*
 * Cancels the dialog and clears the activity's callHandled flag, so a later ShowCallDialogTask may
 * show a call dialog again.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.sip.ui.IncomingCallActivity;

public final class IncomingCallCancelListener implements DialogInterface.OnClickListener {
    private IncomingCallActivity activity;

    public IncomingCallCancelListener(IncomingCallActivity callActivity) {
        this.activity = callActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.activity.callHandled = false;
    }
}
