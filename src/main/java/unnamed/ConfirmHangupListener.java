/*
 * On confirm, dismisses the dialog and hangs up the intercom, but only when the current call's
 * remote user name starts with "1*" and contains the activity's conference number.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.im.ui.IMIntercomActivity;

import org.linphone.core.CallDirection;

/**
 * 当用户点击确定按钮时,挂断当前对讲
 */
public final class ConfirmHangupListener implements DialogInterface.OnClickListener {
    private IMIntercomActivity activity;

    public ConfirmHangupListener(IMIntercomActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // Starting from an empty string means that with no current call the "1*" test fails and
        // nothing is hung up.
        String callAddress = "";
        if (CallManager.getInstance().getCurrentCall() != null) {
            // Direction is compared by its string form. For an incoming call the remote party is
            // the From address, and for an outgoing call it is the To address.
            if (CallDirection.Incoming.toString().equals(
                    CallManager.getInstance().getCurrentCall().getCallLog().getDirection()
                            .toString())) {

                callAddress = CallManager.getInstance().getCurrentCall().getCallLog().getFrom()
                        .getUserName();
            } else {
                callAddress = CallManager.getInstance().getCurrentCall().getCallLog().getTo()
                        .getUserName();
            }
        }
        // For example, "1*8001" matches conference number "8001", but "8001" alone lacks the
        // prefix and is left alone.
        if (callAddress.startsWith("1*") && callAddress.indexOf(IMIntercomActivity.getConfNumber(activity)) >= 0) {
            IMIntercomActivity.hangUp(activity);
        }
    }
}
