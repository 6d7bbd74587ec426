/*
 * Sets the activity's invite text to the server template's text and link joined by one space, the
 * same string InviteTemplateCallback saves in preferences.
 */
package unnamed;

import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

final class ShowInviteRunnable implements Runnable {
	private InviteTemplateCallback callback;
	private final ShareInfo template;

	ShowInviteRunnable(InviteTemplateCallback callback,ShareInfo template) {
		this.callback = callback;
		this.template = template;
	}

	public final void run() {
		ContactMsgCenterActivity.setInviteContent(callback.activity, (new StringBuilder(
				String.valueOf(template.text))).append(" ")
				.append(template.href).toString());
	}
}
