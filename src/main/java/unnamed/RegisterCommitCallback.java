/*
 * Handles the result of the password submission during registration. On code "0" it saves the
 * phone as a contact, puts it in the session, clears the synced flag and may signal the activity's
 * handler.
 */
package unnamed;

import com.ralreno.oncon.activity.RegisterActivity3;
import com.ralreno.oncon.application.MyApplication;

public final class RegisterCommitCallback implements LoadingDialogTask.DialogResultCallback {
    private RegisterActivity3 activity;
    private final String phone;

    /**
     * 构造函数.
     */
    public RegisterCommitCallback(RegisterActivity3 activity,
            final String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public final void onResult(ApiResult objResult) {
        // The flag is cleared before the code is checked, so a failed submission also counts as
        // finished for the paired login callback.
        RegisterActivity3.setPasswordSubmitting(activity, false);
        if ("0".equals(objResult.code)) {
            AccountDao contactDao = new AccountDao();
            contactDao.saveContact(phone, UserSession.getInstance().database,
                    AppUtils.nullToEmpty(UserSession.getInstance().accountId));
            UserSession.getInstance().setPhone(phone);
            MyApplication.getInstance().appController.setSynced(false);

            // Message 2 is sent only if the login submission has already cleared its flag. The
            // login callback makes the mirror check, so the later successful result sends it.
            if (!RegisterActivity3.isSubmitting(activity)) {
                RegisterActivity3.getHandler(activity).sendEmptyMessage(2);
            }
        }
    }
}
