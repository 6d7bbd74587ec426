/*
 * Takes the company-list response from the loading dialog and stores its result on the fragment.
 * It posts message 3 to the fragment handler only when the code is "0".
 */
package unnamed;

import android.os.Message;

import java.util.ArrayList;

final class AppListResultCallback implements LoadingDialogTask.DialogResultCallback {
    private AppCentreFragment owner;

    AppListResultCallback(AppCentreFragment appCentreFragment) {
        owner = appCentreFragment;
    }

    @Override
	public final void onResult(ApiResult result) {
        String code = result.code;
        // Assigned before the code check, so a failed reply still overwrites companyList.
        owner.companyList = (ArrayList) result.getResult();
		if ("0".equals(code)) {
			Message message = Message.obtain();
			message.what = 3;
            owner.handler.sendMessage(message);
		}
	}
}
