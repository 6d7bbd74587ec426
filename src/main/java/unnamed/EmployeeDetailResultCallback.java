/*
 * Forwards a LoadingDialogTask result to the detail activity's handler as message 5, with the
 * ApiResult as obj, so it is handled on that handler's thread.
 */
package unnamed;

import com.ralreno.oncon.activity.enterprise.EmployeeDetailActivity;

public final class EmployeeDetailResultCallback implements LoadingDialogTask.DialogResultCallback {

	private EmployeeDetailActivity activity;
	public EmployeeDetailResultCallback(EmployeeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(ApiResult result) {
		EmployeeDetailActivity.getHandler(activity).obtainMessage(5, result).sendToTarget();
	}
}
