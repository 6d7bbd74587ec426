/*
 * Posts a loading-dialog result to the activity's handler as message 10 with the result as obj, so
 * that handler's thread processes it.
 */
package unnamed;

import com.ralreno.oncon.activity.RegisterActivity2;

public final class Register2ResponsePoster implements LoadingDialogTask.DialogResultCallback {
	
	private RegisterActivity2 activity;
	
	public Register2ResponsePoster(RegisterActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(final ApiResult pResult) {
		RegisterActivity2.getHandler(this.activity).obtainMessage(10, pResult).sendToTarget();
	}
}
