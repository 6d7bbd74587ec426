/*
 * Passes a dialog task's ApiResult to the consummation info screen's handler as message code 2,
 * obtained from that handler and sent to it.
 */
package unnamed;

import com.ralreno.oncon.activity.ConsummationInfoActivity;

public final class CancelMessageListener implements LoadingDialogTask.DialogResultCallback {
	private ConsummationInfoActivity activity;

	public CancelMessageListener(ConsummationInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(ApiResult result) {
		ConsummationInfoActivity.getHandler(activity).obtainMessage(2, result).sendToTarget();
	}
}
