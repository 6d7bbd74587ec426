/*
 * Dialog button handler that copies the text given at construction to the clipboard through
 * AppUtils.copyToClipboard. It ignores which button was pressed and does not dismiss the dialog
 * itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.friendcircle.FriendCircleMessageDetailActivity;

public final class ConfirmDeleteListener implements DialogInterface.OnClickListener {

	private FriendCircleMessageDetailActivity activity;
	private final String text;

	public ConfirmDeleteListener(FriendCircleMessageDetailActivity activity,
			String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		AppUtils.copyToClipboard(this.activity, this.text);
	}
}
