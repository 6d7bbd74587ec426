/*
 * Posts a loading-dialog result to the activity's handler as message 9 with the result as obj, so
 * that handler's thread processes it.
 */
package unnamed;

import com.ralreno.oncon.activity.RegisterActivity2;

public final class Register2NotifyPoster implements LoadingDialogTask.DialogResultCallback {
	
	private RegisterActivity2 activity;
	
	public Register2NotifyPoster(RegisterActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(final ApiResult pResult) {
		RegisterActivity2.getHandler(this.activity).obtainMessage(9, pResult).sendToTarget();
	}
}
