/*
 * Confirm button of the clear-message-list dialog: it closes that dialog, shows progress, then
 * starts a ClearMsgListTask.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.PersonalContactSettingActivity;

public final class ClearMsgListClickListener implements OnClickListener {
	private PersonalContactSettingActivity activity;

	public ClearMsgListClickListener(PersonalContactSettingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.clearMsgListDialog.dismiss();
		activity
				.showProgress(R.string.clear_msg_list_ing, false);
		// A new inner task bound to the activity is created on each click, with an empty argument
		// array.
		activity.new ClearMsgListTask().execute(new String[0]);
	}

}
