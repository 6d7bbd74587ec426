/*
 * Forwards a LoadingDialogTask result to the list activity's message handler as message 1, with
 * the ApiResult in obj, so it is handled on that handler's thread.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.enterprise.EnterpriseValidateListActivity;

public final class EnterpriseValidateResultCallback implements LoadingDialogTask.DialogResultCallback {

	private EnterpriseValidateListActivity activity;
	public EnterpriseValidateResultCallback(EnterpriseValidateListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(ApiResult result) {
		Message message = EnterpriseValidateListActivity.getMessageHandler(activity)
		.obtainMessage(1, result);
		message.sendToTarget();
	}
}
