/*
 * When the recipient area gains focus, this collapses the chip container into a one-line hint that
 * lists the chosen numbers, and it drops focus from the mobile input.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.mas.activity.SMSActivity;
import com.ralreno.mas.widget.CancleableTextView;

public final class RecipientFocusListener implements View.OnFocusChangeListener {

	/** 共用变量表开始 * */
	private SMSActivity activity;
	/** 共用变量表结束 * */

	/**
	 * 构造函数:初始化所有成员变量<br/>
	 * @param activity 短信记录页面
	 */
	public RecipientFocusListener(SMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (v.hasFocus()) {
			String recipients = "";
			// Fewer than 3 children means there are no chips, so the hint starts with the receiver
			// prompt text.
			if (SMSActivity.getReceiverContainer(activity).getChildCount() < 3) {
				recipients = this.activity.getString(R.string.sms_receiver);
			}
			// Children 1 through childCount - 2 are read as chips and must be CancleableTextView.
			// For example, chips "A" and "B" give "A,B," with a trailing comma.
			for (int i = 1; i < SMSActivity.getReceiverContainer(activity).getChildCount() - 1; i++) {
				TextView textView = ((CancleableTextView) SMSActivity.getReceiverContainer(activity).getChildAt(i))
						.getTextView();
				recipients = recipients + textView.getText().toString() + ",";
			}
			SMSActivity.getPhoneNumsHint(activity).setText(recipients);
			SMSActivity.getMobileInput(activity).clearFocus();
			SMSActivity.getPhoneNumsHint(activity).setVisibility(View.VISIBLE);
			SMSActivity.getReceiverContainer(activity).setVisibility(View.GONE);
		} else {
			return;
		}
	}
}
