/*
 * Handles the result of the nickname submission during registration. On code "0" it saves the
 * activity's phone number paired with the constructor string and may send message 2. Any other
 * code sends message 1.
 */
package unnamed;

import com.ralreno.oncon.activity.RegisterActivity3;

public final class RegisterLoginCallback implements LoadingDialogTask.DialogResultCallback {
    private RegisterActivity3 activity;
    private final String phone;

    /**
     * 构造函数.
     * 
     */
    public RegisterLoginCallback(RegisterActivity3 activity, final String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public final void onResult(ApiResult objResult) {
        // Cleared before the code is checked, so the paired password callback sees this submission
        // as finished whatever its outcome.
        RegisterActivity3.setSubmitting(activity, false);
        if ("0".equals(objResult.code)) {
            NicknameDao nicknameDao = new NicknameDao(
                    UserSession.getInstance().database);
            nicknameDao.saveNickname(activity.phoneNumber, phone);

            // Mirrors the check in the commit callback, so message 2 comes from whichever
            // successful result finds the other submission already done.
            if (!RegisterActivity3.isPasswordSubmitting(activity)) {
                RegisterActivity3.getHandler(activity).sendEmptyMessage(2);
            }
        } else {
            RegisterActivity3.getHandler(activity).sendEmptyMessage(1);
        }
    }
}
