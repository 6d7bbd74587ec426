/*
 * Confirm button for the incoming-call dialog. It dismisses the dialog, clears callHandled so a
 * later ShowCallDialogTask may show a dialog again, and then asks IncomingCallActivity to call the
 * stored number.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.sip.ui.IncomingCallActivity;

public final class IncomingCallConfirmListener implements DialogInterface.OnClickListener {
    private IncomingCallActivity activity;
    private final String phoneNumber;

    public IncomingCallConfirmListener(IncomingCallActivity callActivity, String number) {
        this.activity = callActivity;
        this.phoneNumber = number;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.callHandled = false;
        IncomingCallActivity.callNumber(this.activity, this.phoneNumber);
    }
}
