/*
 * Handles the uninstall result for the fragment. Success calls refreshAll(true) and shows
 * delete_app_seccess; failure only shows delete_app_fail.
 */
package unnamed;

/**
 * 应用卸载结果监听
 * 
 */
final class UninstallResultListener implements AppCentreAdapter.StateListener {

    private AppCentreFragment owner;

    UninstallResultListener(AppCentreFragment appCentreFragment) {
        owner = appCentreFragment;
    }

    @Override
    public final void onStateChanged(boolean data) {
        if (data) {
            owner.refreshAll(true);
            owner.showToastById(com.ralreno.cqyd.R.string.delete_app_seccess);
        } else {
            owner.showToastById(com.ralreno.cqyd.R.string.delete_app_fail);
        }
    }

}
