/*
 * Delete handler for a recipient chip built by the activity. It removes the chip and refreshes the
 * title count, the same way EditorRemoveListener does for chips added from typed numbers.
 */
package unnamed;

import com.ralreno.cqyd.R;
import com.ralreno.mas.activity.SMSActivity;
import com.ralreno.mas.widget.CancleableTextView;

public final class RecipientRemoveListener implements CancleableTextView.OnDeleteListener {
	
	/** 共用变量表开始 * */
	private SMSActivity activity;
	private final CancleableTextView recipientView;
	/** 共用变量表结束 * */

	/**
	 * 构造函数:初始化所有成员变量<br/>
	 * @param activity 短信记录页面
	 * @param recipient 收件人输入框
	 */
	public RecipientRemoveListener(SMSActivity activity, CancleableTextView recipient) {
		this.activity = activity;
		this.recipientView = recipient;
	}

	@Override
	public final void onDelete() {
		SMSActivity.getReceiverContainer(activity).removeView(
				this.recipientView);
		SMSActivity.setLastPhoneNumber(activity,
				this.activity.getString(R.string.mas_message_selected)
						+ (SMSActivity.getReceiverContainer(activity).getChildCount() - 2)+ this.activity.getString(R.string.mas_message_wei));
		// The count is childCount minus the two fixed children; a count of zero restores the
		// default editor title.
		if (SMSActivity.getReceiverContainer(activity).getChildCount() - 2 > 0)
			SMSActivity.getTitleView(activity).setTitle(SMSActivity.getLastPhoneNumber(activity));
		else {
			SMSActivity.getTitleView(activity).setTitle(this.activity.getString(R.string.mas_sms_editor_title));
		}
		// invalidate makes the title view redraw with the new text.
		SMSActivity.getTitleView(activity).invalidate();
	}
}
