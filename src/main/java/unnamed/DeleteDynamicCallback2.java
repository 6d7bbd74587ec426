package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainTextDetailActivity;

public final class DeleteDynamicCallback2 implements LoadingDialogTask.DialogResultCallback {
	private UI_MyDomainTextDetailActivity activity;

	public DeleteDynamicCallback2(UI_MyDomainTextDetailActivity source) {
		this.activity = source;
	}

	@Override
	public void onResult(ApiResult result) {
		if (result != null && result.code != null) {
			// Code "0" sends 6, which finishes the detail page. Anything else sends 7, which only
			// shows a toast.
			if (result.code.equals("0")) {
				Message msg = new Message();
				msg.what = 6;
				activity.handler.sendMessage(msg);
			} else {
				// 删除失败
				activity.handler.sendEmptyMessage(7);
			}
		} else {
			// 删除失败
			activity.handler.sendEmptyMessage(7);
		}
	}

}
