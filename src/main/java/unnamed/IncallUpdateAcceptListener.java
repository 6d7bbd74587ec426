/*
 * Accept button of the call-update prompt: logs the acceptance, then passes true to
 * IncallActivity.setCallTimedOut for the activity obtained from the stored CallUpdateHost.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.ralreno.oncon.app.sip.ui.IncallActivity;

/**
 * 呼叫升级，接受监听器
 */
public final class IncallUpdateAcceptListener implements View.OnClickListener {
    private IncallActivity.CallUpdateHost host;

    public IncallUpdateAcceptListener(IncallActivity.CallUpdateHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Log.d("com.example.app", "Call Update Accepted");
        IncallActivity.setCallTimedOut(IncallActivity.CallUpdateHost.getCallActivity(host), true);
    }
}
