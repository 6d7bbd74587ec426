/*
 * Works only through fields of PersonalContactSettingActivity, so clearMsgRecordDialog must exist
 * before the click arrives.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.PersonalContactSettingActivity;

/**
 * Closes the confirm dialog, shows progress, then clears records in a ClearFilesTask.
 */
public final class ClearMsgRecordClickListener implements OnClickListener {
	private PersonalContactSettingActivity activity;

	public ClearMsgRecordClickListener(PersonalContactSettingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.clearMsgRecordDialog.dismiss();
		activity.showProgress(R.string.clear_msg_record_ing, false);
		// The task is an inner class of the activity, so it is created through the activity
		// instance; each click starts a new one with no arguments.
		activity.new ClearFilesTask()
				.execute(new String[0]);
	}

}
