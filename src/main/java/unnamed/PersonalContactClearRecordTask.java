/*
 * Shows the records-cleared toast on the activity reached through the held files task. Any
 * exception from the lookup or the toast is printed rather than thrown out of run.
 */
package unnamed;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.PersonalContactSettingActivity;

public final class PersonalContactClearRecordTask implements Runnable {
	
	private PersonalContactSettingActivity.ClearFilesTask recordTask;

	public PersonalContactClearRecordTask(final PersonalContactSettingActivity.ClearFilesTask pRecordTask) {
		this.recordTask = pRecordTask;
	}

	@Override
	public final void run() {
		// A null task or activity ends up here as an Exception and is only printed.
		try {
			// accessor of the task that finished clearing
			this.recordTask.getActivity(this.recordTask).showToastRes(R.string.clear_msg_record_end);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
