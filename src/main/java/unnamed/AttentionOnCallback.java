/*
 * Handles a subscription change result, which must not be null. On code "0" it posts message 1001
 * with "0", and AttentionHandler then deselects the receive-message toggle; other codes change
 * nothing.
 */
package unnamed;

import com.ralreno.oncon.activity.publicaccount.PublicAccAttentionActivity;

public final class AttentionOnCallback implements LoadingDialogTask.DialogResultCallback {

	private PublicAccAttentionActivity activity;

	public AttentionOnCallback(PublicAccAttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(ApiResult result) {
		if ("0".equals(result.code)) {
			this.activity.handler
					.obtainMessage(1001, "0").sendToTarget();
		}
	}
}
