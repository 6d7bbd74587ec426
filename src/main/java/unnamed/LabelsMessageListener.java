/*
 * Passes a dialog task's ApiResult to the contact detail screen's handler as message code 16,
 * obtained from that handler and sent to it.
 */
package unnamed;

import com.ralreno.oncon.activity.ContactDetailActivity;

public final class LabelsMessageListener implements LoadingDialogTask.DialogResultCallback {
	private ContactDetailActivity activity;

	public LabelsMessageListener(ContactDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(ApiResult result) {
		ContactDetailActivity.getHandler(activity).obtainMessage(16, result).sendToTarget();
	}
}
