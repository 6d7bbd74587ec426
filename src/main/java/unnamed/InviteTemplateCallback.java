/*
 * Chooses the invite text shown on the activity from the template request's result. A null result
 * or null code gives the fallback text, a nonzero code gives the default text, and code "0" gives
 * the server's text and link joined by a space. On success the same string and the current time
 * are also saved in preferences, under keys prefixed with the user id. Every text change is posted
 * to the activity's UI thread.
 */
package unnamed;

import android.content.SharedPreferences;

import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;
import com.ralreno.oncon.application.MyApplication;

public final class InviteTemplateCallback implements LoadingDialogTask.DialogResultCallback {
	final ContactMsgCenterActivity activity;

	public InviteTemplateCallback(ContactMsgCenterActivity contactmsgcenteractivity) {
		activity = contactmsgcenteractivity;
	}

	public final void onResult(ApiResult apiresult) {
		if (apiresult == null || apiresult.code == null) {
			activity.runOnUiThread(new ShowFallbackInviteRunnable(this));
		} else if (apiresult.code.equals("0")) {
			ShareInfo shareinfo = (ShareInfo) apiresult.getResult();
			activity.runOnUiThread(new ShowInviteRunnable(this, shareinfo));
			AppController appcontroller = MyApplication.getInstance().appController;
			// A null text field becomes the string "null" here and in ShowInviteRunnable alike.
			String invitetemplate = (new StringBuilder(
					String.valueOf(shareinfo.text))).append(" ").append(
					shareinfo.href).toString();
			SharedPreferences.Editor editor = appcontroller.preferences.edit();
			editor.putString(
					(new StringBuilder(String.valueOf(UserSession.getInstance().userId)))
							.append(":mailInviteTemplate").toString(),
					invitetemplate);
			editor.commit();
			Long now = Long.valueOf(System.currentTimeMillis());
			SharedPreferences.Editor edit = appcontroller.preferences.edit();
			edit.putLong(
					(new StringBuilder(String.valueOf(UserSession.getInstance().userId)))
							.append(":mailInviteTemplateTime").toString(),
					now.longValue());
			edit.commit();
		} else {
			activity.runOnUiThread(new ShowDefaultInviteRunnable(this));
		}

	}
}
