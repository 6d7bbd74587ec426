/*
 * On result code "0", stores the queried account on the activity and then sends message 1000. The
 * store has to come before the send, because AttentionHandler reads the stored account when it
 * syncs the toggle.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.publicaccount.PublicAccAttentionActivity;

public final class AttentionQueryCallback implements LoadingDialogTask.DialogResultCallback {


	private PublicAccAttentionActivity activity;

	public AttentionQueryCallback(PublicAccAttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(ApiResult result) {
		if ("0".equals(result.code)) {
			PublicAccAttentionActivity.setPublicAccount(activity, (PublicAccount) result.getResult());
			Message msg = Message.obtain();
			msg.what = 1000;
			activity.handler.sendMessage(msg);
		}
	}
}
