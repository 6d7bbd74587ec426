package unnamed;

import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

public final class SyncCurrentClickListener implements View.OnClickListener {
	private IMGroupSettingActivity activity;

	public SyncCurrentClickListener(IMGroupSettingActivity activity) {
		this.activity = activity;
	}

	/**
	 * Closes the sync dialog, shows progress and starts the sync of this chat.
	 */
	public final void onClick(View v) {
		IMGroupSettingActivity.getSyncDialog(this.activity).dismiss();

		this.activity.showProgress(R.string.sync_msg_for_current_now, false);
		this.activity.syncCurrentChat();
	}
}
