/*
 * Click handler that closes the activity's sync dialog, shows the all-chats sync progress and asks
 * the activity to start syncing every chat.
 */
package unnamed;

import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

public final class SyncAllClickListener implements View.OnClickListener {
	private IMGroupSettingActivity activity;

	public SyncAllClickListener(IMGroupSettingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		IMGroupSettingActivity.getSyncDialog(this.activity).dismiss();

		this.activity.showProgress(R.string.sync_msg_for_all_now, false);
		this.activity.syncAllChats();
	}
}
