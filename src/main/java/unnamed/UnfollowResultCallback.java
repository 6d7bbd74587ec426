/*
 * On result code "0", marks the loaded account as not attended, saves it through the activity's
 * account store and sends message 1003, and AttentionHandler then finishes the activity. Other
 * codes do nothing.
 */
package unnamed;

import com.ralreno.oncon.activity.publicaccount.PublicAccAttentionActivity;

final class UnfollowResultCallback implements LoadingDialogTask.DialogResultCallback {

	private UnfollowDialogListener dialogListener;

	UnfollowResultCallback(UnfollowDialogListener dialogListener) {
		this.dialogListener = dialogListener;
	}

	@Override
	public final void onResult(ApiResult response) {

		if ("0".equals(response.code)) {
			PublicAccount acc = PublicAccAttentionActivity.getPublicAccount(this.dialogListener.activity);
			if (acc != null) {
				// 设置为不关注
				acc.isAttend = "0";
				// Before the save, a null key is filled in from the activity's account key.
				if (acc.key == null) {
					acc.key = PublicAccAttentionActivity.getAccountKey(this.dialogListener.activity);
				}
				PublicAccAttentionActivity.getAccountStore(this.dialogListener.activity).saveAccount(acc);
			}
			this.dialogListener.activity.handler.obtainMessage(1003)
					.sendToTarget();
		}
	}
}
