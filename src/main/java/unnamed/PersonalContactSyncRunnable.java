/*
 * Asks the server for the message archive URL off the UI thread and reports the outcome to the
 * activity's sync handler as a code.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.ralreno.oncon.activity.PersonalContactSettingActivity;

public final class PersonalContactSyncRunnable implements Runnable {
	private PersonalContactSettingActivity activity;

	public PersonalContactSyncRunnable(PersonalContactSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ApiResult result = new ApiResult();
		result = PersonalContactSettingActivity.getApiClient(activity)
				.downloadMessages("", "");
		// A null result posts 10004.
		if (result != null) {
			// Code "0" with a non-empty URL posts 10005 to start the download; "0" with an empty
			// URL posts 10004.
			if (result.code.equals("0")) {
				String url = (String) result.getResult();
				if (!TextUtils.isEmpty(url)) {
					Message msg = new Message();
					msg.what = 10005;
					msg.obj = url;
					PersonalContactSettingActivity.getSyncHandler(activity).sendMessage(msg);
				} else
					PersonalContactSettingActivity.getSyncHandler(activity)
							.sendEmptyMessage(10004);
			} else if (result.code.equals("1")) {
				// Code "1" forwards the server message as 10003 for display; other codes post
				// nothing.
				String message = result.message;
				Message msg = new Message();
				msg.what = 10003;
				msg.obj = message;
				PersonalContactSettingActivity.getSyncHandler(activity).sendMessage(msg);
			}
		} else
			PersonalContactSettingActivity.getSyncHandler(activity).sendEmptyMessage(
					10004);
	}

}
