package unnamed;

import android.view.View;

import com.ralreno.oncon.app.im.ui.common.IMMessageIntercomStatusBar;

public final class IntercomStatusClickListener implements View.OnClickListener {
	private IMMessageIntercomStatusBar intercomBar;

	public IntercomStatusClickListener(IMMessageIntercomStatusBar intercomBar) {
		this.intercomBar = intercomBar;
	}

	/**
	 * Starts an intercom for this chat using the status bar's current session id and its chat
	 * type.
	 */
	public final void onClick(View v) {
		DefaultContactActionHelper members = new DefaultContactActionHelper(intercomBar.getContext());
		members.startIntercom(IMMessageIntercomStatusBar.getChatId(intercomBar),
				IMMessageIntercomStatusBar.getSession(intercomBar).getId(),
				IMMessageIntercomStatusBar.getSession(intercomBar).getType());
	}
}
