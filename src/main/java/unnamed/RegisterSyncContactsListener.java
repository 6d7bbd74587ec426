/*
 * Dialog button handler for accepting enterprise contact sync. It dismisses the dialog, logs an
 * analytics event and starts the sync service with true. Unlike the cancel handler, it does not
 * navigate.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.RegisterActivity4;
import com.umeng.analytics.MobclickAgent;

public final class RegisterSyncContactsListener implements DialogInterface.OnClickListener {
    private RegisterActivity4 activity;

    public RegisterSyncContactsListener(RegisterActivity4 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MobclickAgent.onEvent(activity, "oncon_register_syncentercontacts");
        AppUtils.startSynService(true);

    }
}
