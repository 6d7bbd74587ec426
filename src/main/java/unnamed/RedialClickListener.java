/*
 * Redial button of the popup: dismisses the popup, then asks the call helper to redial with the
 * stored display number and the remote number.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.app.sip.ui.IncallActivity;

/**
 * 弹出窗口，呼叫按钮
 */
public final class RedialClickListener implements View.OnClickListener {
    private IncallActivity activity;
    private final String displayNum;
    
    public RedialClickListener(IncallActivity activity, String displayNum) {
        this.activity = activity;
        this.displayNum = displayNum;
    }
    
    @Override
    public void onClick(View v) {
        IncallActivity.getPopupDialog(activity).dismiss();
        // The remote number is passed as IncallActivity returns it; DialCallClickListener and
        // SmsInviteClickListener first pass it through AppUtils.stripLeadingNine.
        IncallActivity.getCallHelper(activity).redial(displayNum,
                IncallActivity.getRemoteNumber(activity));
    }
}
