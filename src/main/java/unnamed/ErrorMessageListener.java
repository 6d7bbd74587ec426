/*
 * Passes a dialog task's ApiResult to the consummation info screen's handler as message code 1,
 * obtained from that handler and sent to it.
 */
package unnamed;

import com.ralreno.oncon.activity.ConsummationInfoActivity;

public final class ErrorMessageListener implements LoadingDialogTask.DialogResultCallback {
	private ConsummationInfoActivity activity;

	public ErrorMessageListener(ConsummationInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(ApiResult result) {
		ConsummationInfoActivity.getHandler(activity).obtainMessage(1, result).sendToTarget();
	}
}
