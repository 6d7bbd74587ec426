/*
 * Dialog button handler that abandons the extra-info step. It dismisses the dialog, logs a cancel
 * analytics event and finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.RegisterActivity3;
import com.umeng.analytics.MobclickAgent;

public final class RegisterInfoCancelListener implements DialogInterface.OnClickListener {
    private RegisterActivity3 activity;

    public RegisterInfoCancelListener(RegisterActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MobclickAgent.onEvent(activity, "oncon_register_cancel_additionalinfo");
        activity.finish();
    }
}
