/*
 * Reacts to the result of deleting an app. On success it calls refreshAll(true) on the fragment
 * and shows delete_app_seccess; on failure it only shows delete_app_fail.
 */
package unnamed;

/**
 * 删除应用结果监听
 * 
 */
final class DeleteAppResultListener implements
		AppCentreAdapter.StateListener {

    private AppCentreFragment owner;

    DeleteAppResultListener(AppCentreFragment appCentreFragment) {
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
