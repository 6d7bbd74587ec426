package unnamed;

import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

final class ShowInviteRunnable implements Runnable {
	private InviteTemplateCallback callback;
	private final ShareInfo template;

	ShowInviteRunnable(InviteTemplateCallback gmailinfocallback1,ShareInfo shareinfo) {
		callback = gmailinfocallback1;
		template = shareinfo;
	}

	/**
	 * Same "title content" format as the cached template, so the shown text matches what was
	 * saved.
	 */
	public final void run() {
		ContactMsgCenterActivity.setInviteContent(callback.activity, (new StringBuilder(
				String.valueOf(template.text))).append(" ")
				.append(template.href).toString());
	}
}
