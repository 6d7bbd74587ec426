/*
 * Handler built in ShareManager's constructor with the default constructor, so it runs on the
 * Looper of the thread that built it. ReportCallback sends message 1 here.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralreno.cqyd.R;

/**
 * 举报结果处理
 *
 */
final class ReportResultHandler extends Handler {

	private ShareManager manager;

	ReportResultHandler(ShareManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Any other message code is ignored.
		switch (msg.what) {
			case 1:
				ApiResult result = (ApiResult) msg.obj;
				// A null result shows nothing.
				if (result != null) {
					String resultMessage;

					// 后台返回错误编码为空
					if (TextUtils.isEmpty(result.code)) {
						resultMessage = new StringBuilder(
								manager.activity
								.getString(R.string.report_this_content))
								.append(manager.activity
										.getString(R.string.fail)).toString();
					} else if (result.code.equals("0")) {
						resultMessage = new StringBuilder(
								manager.activity
								.getString(R.string.report_this_content))
								.append(manager.activity
										.getString(R.string.success)).toString();
					} else {
						// 后台返回错误信息为空
						if (TextUtils.isEmpty(result.message)) {
							resultMessage = new StringBuilder(
									manager.activity
									.getString(R.string.report_this_content))
									.append(manager.activity
											.getString(R.string.fail))
									.toString();
						} else {
							resultMessage = result.message;
						}
					}
					Toast.makeText(manager.activity, resultMessage,
							Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
}
