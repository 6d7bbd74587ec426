/*
 * Adapter state listener for app deletion: on success it reloads the app center with
 * loadData(true) and shows the success toast, otherwise it only shows the failure toast.
 */
package unnamed;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.AppCenterNewActivity;

public final class AppDeleteCallback implements AppCentreAdapter.StateListener {
	private AppCenterNewActivity activity;

	public AppDeleteCallback(AppCenterNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStateChanged(boolean success) {
		if (success) {
			activity.loadData(true);
			activity.showToastRes(R.string.delete_app_seccess);
        } else {
        	activity.showToastRes(R.string.delete_app_fail);
        }
	}
}
