/*
 * Delete handler for a chip added by EditorActionListener. It removes that chip from the receiver
 * container and updates the activity title with the remaining count.
 */
package unnamed;

import com.ralreno.cqyd.R;
import com.ralreno.mas.activity.SMSActivity;
import com.ralreno.mas.widget.CancleableTextView;

final class EditorRemoveListener implements CancleableTextView.OnDeleteListener {
	
	/** 共用变量表开始 * */
	private final CancleableTextView view;
	private EditorActionListener owner;
	/** 共用变量表结束 * */

	EditorRemoveListener(EditorActionListener owner, CancleableTextView view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public final void onDelete() {
		SMSActivity.getReceiverContainer(owner.activity).removeView(this.view);
		SMSActivity.setLastPhoneNumber(owner.activity,
				this.owner.activity.getString(R.string.mas_message_selected)
						+ (SMSActivity.getReceiverContainer(owner.activity).getChildCount() - 2)
						+ this.owner.activity.getString(R.string.mas_message_wei));
		// Remaining chips are childCount - 2. With one chip left (3 children) the count title
		// shows; with none (2 children) the default editor title comes back.
		if (SMSActivity.getReceiverContainer(owner.activity).getChildCount() - 2 > 0)
			SMSActivity.getTitleView(owner.activity).setTitle(SMSActivity.getLastPhoneNumber(owner.activity));
		else {
			SMSActivity.getTitleView(owner.activity).setTitle(this.owner.activity.getString(R.string.mas_sms_editor_title));
		}
		SMSActivity.getTitleView(owner.activity).invalidate();
	}
}
