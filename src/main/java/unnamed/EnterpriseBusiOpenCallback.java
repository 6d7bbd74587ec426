/*
 * Posts the API result to the activity's handler as message 1, with the result as the message
 * object, so it is processed on the handler's thread.
 */
package unnamed;

import com.ralreno.oncon.activity.enterprise.EnterpriseBusiOpenActivity;

public final class EnterpriseBusiOpenCallback implements LoadingDialogTask.DialogResultCallback {
	private EnterpriseBusiOpenActivity activity;
	public EnterpriseBusiOpenCallback(EnterpriseBusiOpenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(final ApiResult result) {
		EnterpriseBusiOpenActivity.getHandler(activity).obtainMessage(
				1, result).sendToTarget();
	}
}
