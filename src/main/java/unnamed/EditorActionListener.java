/*
 * Turns a typed phone number into a removable recipient chip when the mobile input's editor action
 * fires. The number is read and the input cleared. A chip is inserted into the receiver container,
 * and then the title and a handler message report the new count.
 */
package unnamed;

import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ralreno.cqyd.R;
import com.ralreno.mas.activity.SMSActivity;
import com.ralreno.mas.widget.CancleableTextView;

public final class EditorActionListener implements TextView.OnEditorActionListener {
	SMSActivity activity;

	/**
	 * 构造函数:初始化所有成员变量<br/>
	 * @param activity 短信记录页面
	 */
	public EditorActionListener(SMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId,KeyEvent event) {
		String textNumber = SMSActivity.getMobileInput(activity).getText().toString();
		SMSActivity.getMobileInput(this.activity).setText("");
		// Blank input still returns true, so the action is consumed without adding anything.
		if(AppUtils.isBlank(textNumber)) {
			return true;
		}
		SMSActivity.setPhoneNumber(activity, textNumber);
		SMSActivity.removeReceiverByNumber(activity, SMSActivity.getPhoneNumber(activity));
		CancleableTextView recipientView = new CancleableTextView(activity);
		recipientView.setLabel(SMSActivity.getPhoneNumber(activity));
		recipientView.setTag(SMSActivity.getPhoneNumber(activity));
		recipientView.setChecked(true);
		recipientView.setDeleteListener(new EditorRemoveListener(this, recipientView));
		recipientView.setTextClickListener(new EmptyRemovalListener(this));
		// Inserting at childCount - 1 keeps the container's last child at the end, so chips always
		// sit between the first and the last child.
		SMSActivity.getReceiverContainer(activity).addView(recipientView,SMSActivity.getReceiverContainer(activity).getChildCount() - 1);
		// The count is childCount - 2 because those two children are not chips: with two chips
		// already present, childCount goes from 4 to 5 and the title shows 3.
		SMSActivity.setLastPhoneNumber(activity, this.activity.getString(R.string.mas_message_selected)
						+ (SMSActivity.getReceiverContainer(activity).getChildCount() - 2)
						+ this.activity.getString(R.string.mas_message_wei));
		SMSActivity.getTitleView(activity).setTitle(SMSActivity.getLastPhoneNumber(activity));
		SMSActivity.getTitleView(activity).invalidate();
		Message msg = new Message();
		// The activity's handler gets code 90001 with the new childCount, boxed as an Integer, in
		// obj.
		msg.what = 90001;
		msg.obj = SMSActivity.getReceiverContainer(activity).getChildCount();
		SMSActivity.getMessageHandler(activity).sendMessage(msg);
		return true;
	}
}
