/*
 * Removes a contact bubble from SMSInviteActivity when it is tapped. The bubble view leaves the
 * container, its key leaves the selected-number collection, and the receiver field is rebuilt from
 * the entries that remain.
 */
package unnamed;

import com.ralreno.oncon.activity.SMSInviteActivity;
import com.ralreno.oncon.app.im.ui.common.ContactBubbleView;

public final class ContactBubbleRemoveListener implements ContactBubbleView.BubbleClickListener {
	private SMSInviteActivity activity;
	private final ContactBubbleView bubble;

	public ContactBubbleRemoveListener(SMSInviteActivity smsInviteActivity,
			ContactBubbleView contactBubbleView) {
		this.activity = smsInviteActivity;
		this.bubble = contactBubbleView;
	}

	@Override
	public final void onTagSelected(String key) {
		SMSInviteActivity.getBubbleContainer(activity).removeView(bubble);
		SMSInviteActivity.getSelectedNumbers(activity).remove(key);
		// Rebuilds the whole receiver text as a comma-joined list, so remaining numbers A and B
		// give "A,B", and an empty selection gives an empty string.
		StringBuffer tos = new StringBuffer();
		int num=0;
		for (String to : SMSInviteActivity.getSelectedNumbers(activity)) {
			if (num>0) {
				tos.append(",");
			}
			tos.append(to);
			num++;
		}
		
		SMSInviteActivity.getReceiverView(activity).setReceivers(tos.toString());
	}
}
