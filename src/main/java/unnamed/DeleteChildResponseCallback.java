/*
 * Handles the uninstall reply for an app inside an expanded menu, mapping codes "0" and "1" to
 * AppHandler messages 0 and 1; a null result, blank code or any other code sends nothing.
 */
package unnamed;

final class DeleteChildResponseCallback implements LoadingDialogTask.DialogResultCallback {
    private final AppInfo app;
    private DeleteChildConfirmListener parent;

    DeleteChildResponseCallback(DeleteChildConfirmListener deleteChildConfirmListener, AppInfo appInfo) {
        this.parent = deleteChildConfirmListener;
        this.app = appInfo;
    }

    @Override
    public final void onResult(ApiResult result) {
        if (result != null) {

            String res = result.code;
            if (!AppUtils.isBlank(res)) {
                if ("0".equals(res)) {
                    // The shared flag is cleared before posting, so grids built afterwards get
                    // anyExpanded false.
                    AppCentreAdapter.anyExpanded = false;
                    parent.parent.adapter.handler.obtainMessage(0, app).sendToTarget();

                } else if ("1".equals(res)) {
                    parent.parent.adapter.handler.obtainMessage(1).sendToTarget();

                }
            }
        }

    }
}
