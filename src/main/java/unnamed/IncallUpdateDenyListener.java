/*
 * Click listener for declining a call update. It logs the refusal and passes false to
 * IncallActivity.setCallUpdate for the activity that the given call handler holds.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.ralreno.oncon.app.sip.ui.IncallActivity;

public final class IncallUpdateDenyListener implements View.OnClickListener {
    private IncallActivity.CallHandler callHandler;

    public IncallUpdateDenyListener(IncallActivity.CallHandler handler) {
        this.callHandler = handler;
    }

    @Override
    public final void onClick(View view) {
        Log.d("com.ralreno.cqyd", "Call Update Denied");
        IncallActivity.setCallUpdate(IncallActivity.CallHandler.getActivity(this.callHandler), false);
    }
}
