/*
 * Confirm button of the resend dialog. It dismisses the dialog, then resends the message it was
 * built with on a new thread through ResendMessageTask, so the click returns without waiting for
 * the send.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.api.SIXmppMessage;

final class ResendConfirmListener implements
		DialogInterface.OnClickListener {
	MessageMenuListener owner;
	private final SIXmppMessage message;

	ResendConfirmListener(MessageMenuListener messageMenuListener,
			final SIXmppMessage message) {
		this.owner = messageMenuListener;
		this.message = message;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		new Thread(new ResendMessageTask(this, this.message)).start();
	}
}
