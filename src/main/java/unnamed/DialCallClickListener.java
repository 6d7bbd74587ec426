/*
 * Call button of the popup: passes the activity's remote number through AppUtils.stripLeadingNine,
 * dials the result with the activity's call helper, then dismisses the popup dialog.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.app.sip.ui.IncallActivity;

/**
 * 弹出窗口，呼叫按钮
 */
public final class DialCallClickListener implements View.OnClickListener {
    private IncallActivity activity;
    
    public DialCallClickListener(IncallActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        String dialNum = AppUtils.stripLeadingNine(IncallActivity
                .getRemoteNumber(activity));
        IncallActivity.getCallHelper(activity).dial(activity, dialNum);
        IncallActivity.getPopupDialog(activity).dismiss();
    }
}
