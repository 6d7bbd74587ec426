/*
 * Confirm button of the child delete dialog; it issues the same uninstall request as
 * DeleteAppConfirmListener, but the reply goes to DeleteChildResponseCallback.
 */
package unnamed;

import android.content.DialogInterface;

final class DeleteChildConfirmListener implements DialogInterface.OnClickListener {
    ChildItemLongClickListener parent;
    private final AppInfo app;

    DeleteChildConfirmListener(ChildItemLongClickListener childItemLongClickListener, AppInfo appInfo) {
        parent = childItemLongClickListener;
        app = appInfo;

    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new ApiTaskRunner(parent.adapter.activity,
                new DeleteChildResponseCallback(this, app)).uninstallApp(
                parent.adapter.enterCode, parent.adapter.empId,
                UserSession.getInstance().userId, app.appId);

    }

}
