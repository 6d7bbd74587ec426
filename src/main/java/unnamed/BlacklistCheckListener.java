/*
 * When the blacklist switch changes, records "1" when checked or "0" when unchecked as the
 * activity's display-name state. It then shows a progress dialog with the set_black_user text and
 * starts a BlacklistNoopThread.
 */
package unnamed;

import android.widget.CompoundButton;

import com.ralreno.oncon.activity.ContactDetailRightSettingActivity;

public final class BlacklistCheckListener implements CompoundButton.OnCheckedChangeListener {

    private ContactDetailRightSettingActivity activity;

    public BlacklistCheckListener(ContactDetailRightSettingActivity rightSettingActivity) {
        activity = rightSettingActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        // Reset to "0" first, so the flag is "1" only when the switch is now checked.
        ContactDetailRightSettingActivity.setDisplayNameState(activity, "0");
        if (isChecked) {
            ContactDetailRightSettingActivity.setDisplayNameState(activity, "1");
        }
        activity.showProgress(com.ralreno.cqyd.R.string.set_black_user, false);
        new BlacklistNoopThread(this).start();
    }
}
