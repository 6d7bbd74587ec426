/*
 * Copies the activity's current invite template into its invite view. The invite callback passes
 * it to runOnUiThread.
 */
package unnamed;

import com.ralreno.oncon.activity.SMSInviteActivity;

final class SMSInviteRefreshRunnable implements Runnable {
    private SMSInviteCallback callback;

    SMSInviteRefreshRunnable(SMSInviteCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        SMSInviteActivity.getInviteView(callback.activity)
                .setText(SMSInviteActivity.getInviteTemplate(callback.activity));
    }
}
