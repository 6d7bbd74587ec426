/*
 * Turns the comment request's result into detail-screen messages. Code "0" sends message 1 with
 * the position in arg1 and the returned DomainComment in obj. A null result, a null code or any
 * other code sends message 2, the failure toast.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.friendcircle.FriendCircleMessageDetailActivity;

public final class CommentResponseCallback implements LoadingDialogTask.DialogResultCallback {

	private FriendCircleMessageDetailActivity activity;
	private final int position;

	public CommentResponseCallback(FriendCircleMessageDetailActivity activity,
			int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onResult(ApiResult result) {

		if (result != null && result.code != null) {
			if (result.code.equals("0")) {
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = this.position;
				msg.obj = (DomainComment) result.getResult();
				this.activity.handler.sendMessage(msg);
			} else {
				this.activity.handler.sendEmptyMessage(2);
			}
		} else {
			this.activity.handler.sendEmptyMessage(2);
		}
	}
}
