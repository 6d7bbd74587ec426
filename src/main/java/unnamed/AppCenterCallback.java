/*
 * Loading-dialog callback that stores the result as the app center's company list and, on success,
 * signals the activity's response handler with what=3.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.AppCenterNewActivity;

import java.util.ArrayList;

public final class AppCenterCallback implements LoadingDialogTask.DialogResultCallback {
	private AppCenterNewActivity activity;

	public AppCenterCallback(AppCenterNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(ApiResult result) {
		String error = result.code;
		// The list is stored before the code is checked, so a failed result still replaces it with
		// whatever getResult returns.
		AppCenterNewActivity.setCompanyList(activity, (ArrayList) result.getResult());
		if ("0".equals(error)) {
			Message msg = Message.obtain();
			msg.what = 3;
			AppCenterNewActivity.getResponseHandler(activity).sendMessage(msg);
		}
	}
}
