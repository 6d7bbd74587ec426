/*
 * Loading-dialog callback that, on a success code, replaces the locally stored app catalogue with
 * the returned groups, writing each category and then its apps, and afterwards sends what=4 to the
 * activity's response handler.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.AppCenterNewActivity;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

public final class AppCenterSyncCallback implements LoadingDialogTask.DialogResultCallback {
	private AppCenterNewActivity activity;

	public AppCenterSyncCallback(AppCenterNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(ApiResult result) {
		String error = result.code;
		AppDao appDao = new AppDao(UserSession.getInstance().dbName);
		if ("0".equals(error)) {
			ArrayList<MenuGroup> appGroups = (ArrayList<MenuGroup>) result.getResult();
			String sessionKey = MyApplication.getInstance().appController.getSessionKey();
			// One timestamp is taken before the loop so every app inserted in this pass gets the
			// same updateTime.
			String timestamp = AppUtils2.formatDateTimeSeconds("-", ":");
			if (appGroups != null && appGroups.size() != 0) {
	            appDao.clearApps();

	            for (MenuGroup group : appGroups) {
	            	appDao.insertCategory(group.type, group.title);
	                for (AppInfo app : group.buttons) {
	                    app.updateTime = timestamp;
	                    appDao.insertApp(app.enterCode, sessionKey, app);
	                }
	            }
	        } else {
	            // An empty or null group list returns before messaging, so the old catalogue stays
	            // and the handler hears nothing; a failure code skips the database yet still sends
	            // 4.
	            return;
	        }
		}

		Message msg = Message.obtain();
		msg.what = 4;
		AppCenterNewActivity.getResponseHandler(activity).sendMessage(msg);
	}
}
