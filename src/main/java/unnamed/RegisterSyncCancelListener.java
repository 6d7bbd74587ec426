/*
 * Dialog button handler for declining enterprise contact sync. It dismisses the dialog, logs a
 * cancel analytics event and moves to the main screen through goToMain.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.RegisterActivity4;
import com.umeng.analytics.MobclickAgent;

public final class RegisterSyncCancelListener implements DialogInterface.OnClickListener {
    private RegisterActivity4 activity;

    public RegisterSyncCancelListener(RegisterActivity4 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MobclickAgent.onEvent(activity, "oncon_register_cancel_syncentercontacts");
        RegisterActivity4.goToMain(activity);

    }
}
