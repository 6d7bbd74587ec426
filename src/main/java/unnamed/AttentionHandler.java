/*
 * Applies results to the public-account attention screen on the handler's thread, keyed by
 * msg.what. Code 1000 syncs the receive-message toggle with the loaded account, 1001 sets the
 * toggle from a string flag, 1002 toasts the report outcome and 1003 closes the activity. The
 * result callbacks in this package post these codes after their requests finish.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.publicaccount.PublicAccAttentionActivity;

/**
 * 更新公号界面
 */
public final class AttentionHandler extends Handler {

	private PublicAccAttentionActivity activity;

	public AttentionHandler(PublicAccAttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		// The toggle is selected only when the loaded account's isAttend is exactly "1"; when no
		// account is loaded, the toggle is left untouched.
		case 1000:
			if (PublicAccAttentionActivity.getPublicAccount(this.activity) != null) {
				if ("1".equals(PublicAccAttentionActivity.getPublicAccount(this.activity).isAttend)) {

					PublicAccAttentionActivity.getReceiveMsgToggle(this.activity).setSelected(true);
				} else {

					PublicAccAttentionActivity.getReceiveMsgToggle(this.activity).setSelected(false);
				}
			}
			break;
		case 1001:  //接受消息通知
			// Any value other than "0", null included, selects the toggle.
			String follow = (String) msg.obj;
			if (("0").equals(follow)) {

				PublicAccAttentionActivity.getReceiveMsgToggle(this.activity).setSelected(false);
			} else {
				PublicAccAttentionActivity.getReceiveMsgToggle(this.activity).setSelected(true);
			}
			break;
		case 1002:
			ApiResult result = (ApiResult) msg.obj;
			if (result != null) {
				// A blank code, or a non-zero code with a blank message, gives the generic failure
				// text. A non-zero code with a message shows the server's message verbatim.
				String message = "";
				if (TextUtils.isEmpty(result.code)) {
					message = this.activity.getString(R.string.report_this_content)
							+ this.activity.getString(R.string.fail);
				} else if (result.code.equals("0")) {// 成功
					message = this.activity.getString(R.string.report_this_content)
							+ this.activity.getString(R.string.success);
				} else if (TextUtils.isEmpty(result.message)) {
					message = this.activity.getString(R.string.report_this_content)
							+ this.activity.getString(R.string.fail);
				} else {
					message = result.message;

				}
				this.activity.showToast(message);
			}
			break;
		case 1003:
			this.activity.finish();
			break;
		}

	}
}
