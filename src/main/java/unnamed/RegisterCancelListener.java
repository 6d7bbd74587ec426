/*
 * Dialog button handler that abandons registration. It dismisses the dialog, logs a cancel
 * analytics event and finishes the registration activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.RegisterActivity2;
import com.umeng.analytics.MobclickAgent;

public final class RegisterCancelListener implements DialogInterface.OnClickListener {
    private RegisterActivity2 activity;

    public RegisterCancelListener(RegisterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MobclickAgent.onEvent(activity, "oncon_register_cancel_regist");
        activity.finish();
    }
}
