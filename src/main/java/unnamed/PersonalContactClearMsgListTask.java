/*
 * Shows the message-list-cleared toast on the activity reached through the held clear task. Any
 * exception from the lookup or the toast is printed rather than thrown out of run.
 */
package unnamed;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.PersonalContactSettingActivity;

public final class PersonalContactClearMsgListTask implements Runnable {

	private PersonalContactSettingActivity.ClearMsgListTask clearTask;

	public PersonalContactClearMsgListTask(final PersonalContactSettingActivity.ClearMsgListTask pClearTask) {
		this.clearTask = pClearTask;
	}

	@Override
	public final void run() {
		// A null task or activity ends up here as an Exception and is only printed.
		try {
			// accessor of the task that finished clearing
			this.clearTask.getActivity(this.clearTask).showToastRes(R.string.clear_msg_list_end);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
