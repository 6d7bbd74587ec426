/*
 * Requests the download URL of the current group's messages, using the activity's group id, and
 * posts the answer to the UI handler. It sends 10000 with the URL, which makes the handler start
 * the group download, 10003 with the server's message, or 10004 when the result is null or the URL
 * is empty.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

/**
 * @Description 下载群文件
 */
public final class FetchGroupFileRunnable implements Runnable {
	private IMGroupSettingActivity activity;

	public FetchGroupFileRunnable( final IMGroupSettingActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		ApiResult result = IMGroupSettingActivity.getGroupHelper(this.activity).downloadGroupMessages(IMGroupSettingActivity.getGroupId(this.activity),
				"", "", "");
		if (result != null) {
			if (result.code.equals("0")) {
				// For code "0" the result object is cast to String, so it must hold the URL text.
				final String zipUrl = (String) result.getResult();
				if (!TextUtils.isEmpty(zipUrl)) {
					Message msg = Message.obtain();
					msg.what = 10000;
					msg.obj = zipUrl;
					IMGroupSettingActivity.getUiHandler(this.activity).sendMessage(msg);
				} else {
					IMGroupSettingActivity.getUiHandler(this.activity).sendEmptyMessage(10004);
				}
			} else if (result.code.equals("1")) {
				String message = result.message;
				Message msg = Message.obtain();
				msg.what = 10003;
				msg.obj = message;
				IMGroupSettingActivity.getUiHandler(this.activity).sendMessage(msg);
			}
			return;
		}
		IMGroupSettingActivity.getUiHandler(this.activity).sendEmptyMessage(10004);
	}
}
