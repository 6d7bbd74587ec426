/*
 * SMS invite button: opens SMSInviteActivity with the remote number, passed through
 * AppUtils.stripLeadingNine, under the "mobile" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.SMSInviteActivity;
import com.ralreno.oncon.app.sip.ui.IncallActivity;

/**
 * 发送短信邀请
 * 
 */
public final class SmsInviteClickListener implements View.OnClickListener {
    private IncallActivity activity;

    public SmsInviteClickListener(IncallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        String number = AppUtils.stripLeadingNine(IncallActivity
                .getRemoteNumber(activity));
        Intent i = new Intent(activity, SMSInviteActivity.class);
        i.putExtra("mobile", number);
        activity.startActivity(i);
    }
}
