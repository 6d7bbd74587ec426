/*
 * Loads the contact's right settings for the logged-in mobile and the contact's mobile on a worker
 * thread. It posts the result to the activity's handler as message 3, with the ApiResult as obj.
 */
package unnamed;

import com.ralreno.oncon.activity.ContactDetailRightSettingActivity;

/**
 * 联系人详情加载Thread
 * 
 */
public final class ContactDetailLoadThread extends Thread {

    private ContactDetailRightSettingActivity activity;

    public ContactDetailLoadThread(ContactDetailRightSettingActivity c) {
        super();
        activity = c;
    }

    @Override
    public final void run() {
        // The result is not checked here; the handler receives whatever getRightSetting returns
        // and must inspect it.
        ApiResult result = ContactDetailRightSettingActivity.getSettings(activity)
                .getRightSetting(UserSession.getInstance().mobile,
                        ContactDetailRightSettingActivity.getMobile(activity));

        ContactDetailRightSettingActivity.getHandler(activity)
                .obtainMessage(3, result).sendToTarget();
    }
}
