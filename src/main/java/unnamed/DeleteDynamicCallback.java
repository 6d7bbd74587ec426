/*
 * Reports the delete-dynamic result to the detail screen. Code "0" sends message 6, and
 * CommentHandler then finishes the activity. A null result, a null code or any other code sends
 * message 7, the failure toast.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.friendcircle.FriendCircleMessageDetailActivity;

public final class DeleteDynamicCallback implements LoadingDialogTask.DialogResultCallback {

	private FriendCircleMessageDetailActivity activity;

	public DeleteDynamicCallback(FriendCircleMessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(ApiResult result) {

		if (result != null && result.code != null) {
			if (result.code.equals("0")) {
				Message msg = new Message();
				msg.what = 6;
				this.activity.handler.sendMessage(msg);
			} else {
				this.activity.handler.sendEmptyMessage(7);
			}
		} else {
			this.activity.handler.sendEmptyMessage(7);
		}
	}
}
