package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.PersonalContactSettingActivity;

/**
 * Dismisses the dialog and shows progress before startSync, so progress is visible as sync
 * starts.
 */
public final class SyncAllNowClickListener implements OnClickListener {
	private PersonalContactSettingActivity activity;

	public SyncAllNowClickListener(PersonalContactSettingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.syncAllDialog.dismiss();
		activity
				.showProgress(R.string.sync_msg_for_all_now, false);
		activity.startSync();
	}

}
