/*
 * Receives a share-info result and sets the SMS invite text. On code "0" it builds the text from
 * the returned text and link, and stores the activity's template and the current time in
 * preferences under keys for the account. On a null result, a null code or any other code, it uses
 * the default invite string. In every case it then refreshes the invite view.
 */
package unnamed;

import android.content.SharedPreferences;

import com.ralreno.oncon.activity.SMSInviteActivity;
import com.ralreno.oncon.application.MyApplication;

/**
 * 通过短信邀请回调.
 */
public final class SMSInviteCallback implements LoadingDialogTask.DialogResultCallback {
    final SMSInviteActivity activity;

    public SMSInviteCallback(SMSInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(ApiResult objResult) {
        // The null checks come first so the equals call below cannot throw.
        if (objResult == null || objResult.code == null) {
            SMSInviteActivity.setInviteText(activity,
                    activity.getString(com.ralreno.cqyd.R.string.group_invite_sms_content));
        } else if (objResult.code.equals("0")) {
            ShareInfo shareInfo = (ShareInfo) objResult
                    .getResult();

            SMSInviteActivity.setInviteText(activity, shareInfo.text + " "
                    + shareInfo.href);

            AppController appController = MyApplication
                    .getInstance().appController;
            // What gets stored is the value returned by getInviteTemplate, read after
            // setInviteText.
            String template = SMSInviteActivity.getInviteTemplate(activity);
            SharedPreferences.Editor editor = appController.preferences.edit();
            // Keys are prefixed with the account id, so each account keeps its own template; for
            // example, account "abc" uses "abc:smsInviteTemplate". commit writes synchronously.
            editor.putString(UserSession.getInstance().accountId
                    + ":smsInviteTemplate", template);
            editor.commit();

            AppController timeController = MyApplication
                    .getInstance().appController;
            final long currentTime = System.currentTimeMillis();
            SharedPreferences.Editor timeEditor = timeController.preferences.edit();
            // The time is stored under a matching account-prefixed key, so the template and its
            // save time can be read together.
            timeEditor.putLong(UserSession.getInstance().accountId
                    + ":smsInviteTemplateTime", currentTime);
            timeEditor.commit();
        } else {
            SMSInviteActivity.setInviteText(activity,
                    activity.getString(com.ralreno.cqyd.R.string.group_invite_sms_content));
        }

        // runOnUiThread runs the refresh at once if the caller is already on the UI thread, and
        // otherwise posts it there.
        activity.runOnUiThread(new SMSInviteRefreshRunnable(this));
    }
}
