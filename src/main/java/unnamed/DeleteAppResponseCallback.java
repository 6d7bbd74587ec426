/*
 * Turns the uninstall reply into a message for the adapter's AppHandler: code "0" posts what 0
 * with the app, and code "1" posts what 1. A null result, a blank code or any other code posts
 * nothing, so stateListener is not called.
 */
package unnamed;

final class DeleteAppResponseCallback implements LoadingDialogTask.DialogResultCallback {
    private final AppInfo app;
    private DeleteAppConfirmListener parent;

    DeleteAppResponseCallback(DeleteAppConfirmListener parent, AppInfo app) {
        this.parent = parent;
        this.app = app;
    }

    @Override
    public final void onResult(ApiResult result) {
        String code;

        if (result != null) {
            code = result.code;
            if (!AppUtils.isBlank(code)) {
                if ("0".equals(code)) {
                    parent.parent.adapter.handler.obtainMessage(0, app).sendToTarget();

                } else if ("1".equals(code)) {
                    parent.parent.adapter.handler.obtainMessage(1).sendToTarget();

                }
            }
        }
    }
}
