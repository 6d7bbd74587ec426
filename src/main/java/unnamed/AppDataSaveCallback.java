/*
 * Receives the app-list response after the loading dialog and rewrites the local app database from
 * it. For each category, a category row is written, followed by its buttons as app rows tagged
 * with the current department id and one shared timestamp. It then posts message 4 to the fragment
 * handler.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;

final class AppDataSaveCallback implements LoadingDialogTask.DialogResultCallback {
    private AppCentreFragment owner;

    AppDataSaveCallback(AppCentreFragment appCentreFragment) {
        owner = appCentreFragment;
    }

    @Override
	public final void onResult(ApiResult result) {
        String code = result.code;
        AppDao appDao = new AppDao(UserSession.getInstance().dbName);
		if ("0".equals(code)) {
			ArrayList categories = (ArrayList) result.getResult();
            String deptId = MyApplication.getInstance().appController.getDeptId();
            // Computed once, so every app row from this response carries the same update time.
            String formatDateTimeSeconds = AppUtils2.formatDateTimeSeconds("-", ":");
            // A null or empty list returns before clearApps, so existing rows stay. It also
            // returns before message 4, so the fragment is not notified on this path.
            if (categories == null || categories.size() == 0) {
                return;
            }
            appDao.clearApps();
            for (MenuGroup category : (ArrayList<MenuGroup>) categories) {
                appDao.insertCategory(category.type, category.title);
                for (AppInfo appInfo : category.buttons) {
                    appInfo.updateTime = formatDateTimeSeconds;
                    appDao.insertApp(appInfo.enterCode, deptId, appInfo);
                }
            }
		}
		Message message = Message.obtain();
		message.what = 4;
        owner.handler.sendMessage(message);
    }
}
