package unnamed;

import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.mas.activity.SMSActivity;

/**
 * 发送结果业务处理类
 */
public final class SmsSendResultListener implements MmsSender.ResultListener {
	/** 共用变量表开始 * */
	/*** 短信记录页面 */
	private SMSActivity activity;
	/** 共用变量表结束 * */

	/**
	 * 构造函数:初始化所有成员变量<br/>
	 * @param activity 短信记录页面对象
	 */
	public SmsSendResultListener(SMSActivity activity) {
		this.activity = activity;
	}

	/**
	 * 处理发送结果<br/>
	 * @param result 发送状态：0.成功；1.失败
	 */
	@Override
	public final void onResult(String result) {

		// "0" shows a toast, clears PickedContacts and finishes the activity. "1" only shows a
		// toast, and any other value does nothing.
		if ("0".equals(result)) {
			Toast.makeText(
					this.activity,
					this.activity
							.getString(R.string.mas_sms_send_success),
					Toast.LENGTH_SHORT).show();
			PickedContacts.getInstance().clear();
			this.activity.finish();
		}
		
		if ("1".equals(result)) {
			Toast.makeText(
					this.activity,
					this.activity
							.getString(R.string.mas_sms_send_fail),
					Toast.LENGTH_SHORT).show();
		}
	}
}
