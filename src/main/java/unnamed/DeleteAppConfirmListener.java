/*
 * Confirm button of the group delete dialog. It sends an uninstall request for the app's id with
 * the adapter's enterprise code, employee id and session user id, and passes the reply to
 * DeleteAppResponseCallback.
 */
package unnamed;

import android.content.DialogInterface;

final class DeleteAppConfirmListener implements DialogInterface.OnClickListener {
    private final AppInfo app;
    /**
     * Kept so that the callback chain can reach the adapter and its handler.
     */
    GroupItemLongClickListener parent;

    DeleteAppConfirmListener(GroupItemLongClickListener groupItemLongClickListener,
                             AppInfo appInfo) {
        parent = groupItemLongClickListener;
        app = appInfo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new ApiTaskRunner(parent.adapter.activity, new DeleteAppResponseCallback(this, app)).uninstallApp(parent.adapter.enterCode, parent.adapter.empId,
                UserSession.getInstance().userId, app.appId);
    }

}
