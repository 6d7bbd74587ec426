package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainTextDetailActivity;

public final class DeleteCommentCallback3 implements LoadingDialogTask.DialogResultCallback {
	private final int position;
	private final String text;
	private UI_MyDomainTextDetailActivity activity;

	public DeleteCommentCallback3(UI_MyDomainTextDetailActivity source, int position, String text) {
		this.activity = source;
		this.position = position;
		this.text = text;
	}

	@Override
	public void onResult(ApiResult result) {
		if (result != null && result.code != null) {
			if (result.code.equals("0")) {
				Message msg = new Message();
				msg.what = 8;
				msg.arg1 = position;
				// The handler matches this text against each comment's id, so it must be the
				// comment id.
				msg.obj = text;
				activity.handler.sendMessage(msg);
			} else {
				// 删除失败
				activity.handler.sendEmptyMessage(9);
			}
		} else {
			// 删除失败
			activity.handler.sendEmptyMessage(9);
		}
	}
}
