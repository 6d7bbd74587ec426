/*
 * Turns the comment-deletion result into detail-screen messages. Code "0" sends message 8 with the
 * position in arg1 and the stored text in obj; CommentHandler matches that text against comment
 * ids. A null result, a null code or any other code sends message 9.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.friendcircle.FriendCircleMessageDetailActivity;

public final class DeleteCommentCallback2 implements LoadingDialogTask.DialogResultCallback {

	private FriendCircleMessageDetailActivity activity;
	private final int position;
	private final String text;

	public DeleteCommentCallback2(FriendCircleMessageDetailActivity activity,
			int position, String text) {
		this.activity = activity;
		this.position = position;
		this.text = text;
	}

	@Override
	public final void onResult(ApiResult result) {

		if (result != null && result.code != null) {
			// "0" 表示删除成功
			if (result.code.equals("0")) {
				Message msg = new Message();
				msg.what = 8;
				msg.arg1 = this.position;
				msg.obj = this.text;
				this.activity.handler.sendMessage(msg);
			} else {
				this.activity.handler.sendEmptyMessage(9);
			}
		} else {
			this.activity.handler.sendEmptyMessage(9);
		}
	}
}
