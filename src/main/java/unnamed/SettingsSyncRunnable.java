/*
 * Queries the switchboard setting through ImApiClient and stores the answer in the application
 * controller.
 */
package unnamed;

import com.ralreno.oncon.application.MyApplication;

final class SettingsSyncRunnable implements Runnable {
    private ContactActionHelper dialogHelper;

    SettingsSyncRunnable(ContactActionHelper contactActionHelper) {
        this.dialogHelper = contactActionHelper;
    }

    @Override
    public final void run() {
        // The query is a direct call, so run() blocks until the client returns.
        ApiResult res = new ImApiClient(this.dialogHelper.context).querySwitchboard();
        // Only code 0 with a non-null result counts. A result of 1 enables the switchboard, any
        // other value disables it, and any other code leaves the setting as it was.
        if ("0".equals(res.code) && res.getResult() != null) {
            if ("1".equals(res.getResult())) {
                MyApplication.getInstance().appController.setSwitchboardEnabled(true);
            } else {
                MyApplication.getInstance().appController.setSwitchboardEnabled(false);
            }
        }
    }
}
