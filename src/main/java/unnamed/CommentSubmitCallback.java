/*
 * Turns the result of a comment-submit request into a message for the detail activity's handler. A
 * code "0" result sends what 1 with the list position and the returned comment. A null result, a
 * null code or any other code sends what 2.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainTextDetailActivity;

public final class CommentSubmitCallback implements LoadingDialogTask.DialogResultCallback {
	private final int position;
	private UI_MyDomainTextDetailActivity activity;

	public CommentSubmitCallback(UI_MyDomainTextDetailActivity source, int position) {
		this.activity = source;
		this.position = position;
	}

	@Override
	public void onResult(ApiResult result) {
		if (result != null && result.code != null) {
			if (result.code.equals("0")) {
				// The cast assumes a successful result carries a DomainComment. The handler treats
				// a null comment as user id 0 with no reply target.
				DomainComment domainComment = (DomainComment) result.getResult();
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = position;
				msg.obj = domainComment;
				activity.handler.sendMessage(msg);
			} else {
				activity.handler.sendEmptyMessage(2);
			}
		} else {
			activity.handler.sendEmptyMessage(2);
		}
	}
}
