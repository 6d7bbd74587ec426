/*
 * Sets the built-in group invite SMS text on the activity; InviteTemplateCallback posts it when
 * the server returns a nonzero code.
 */
package unnamed;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

final class ShowDefaultInviteRunnable implements Runnable {
	private InviteTemplateCallback callback;

	ShowDefaultInviteRunnable(InviteTemplateCallback callback) {
		this.callback = callback;
	}

	public final void run() {
		ContactMsgCenterActivity.setInviteContent(callback.activity,
				callback.activity.getString(
								R.string.group_invite_sms_content));
	}
}
