/*
 * When the mobile input gains focus, this hides the phone-number hint, shows the receiver
 * container and queues the activity's refresh task on its handler.
 */
package unnamed;

import android.view.View;

import com.ralreno.mas.activity.SMSActivity;

public final class EditorFocusListener implements View.OnFocusChangeListener {
	
	/** 共用变量表开始 * */
	private SMSActivity activity;
	/** 共用变量表结束 * */
	
	/**
	 * 构造函数:初始化所有成员变量<br/>
	 * @param activity 短信记录页面
	 */
	public EditorFocusListener(SMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// This tests v.hasFocus() rather than the hasFocus argument; losing focus does nothing
		// here.
		if (v.hasFocus()) {
			SMSActivity.getPhoneNumsHint(activity).setVisibility(View.GONE);
			SMSActivity.getReceiverContainer(activity).setVisibility(View.VISIBLE);
			SMSActivity
					.getHandler(activity).post(SMSActivity.getRefreshTask(activity));
		}
	}
}
