package unnamed;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.PersonalContactSettingActivity;

/**
 * Shows the toast saying the message records were cleared. Any exception is printed and never
 * thrown to the caller.
 */
public final class PersonalContactClearRecordTask implements Runnable {
	
	private PersonalContactSettingActivity.ClearCacheTask recordTask;

	public PersonalContactClearRecordTask(final PersonalContactSettingActivity.ClearCacheTask pRecordTask) {
		this.recordTask = pRecordTask;
	}

	@Override
	public final void run() {
		try {
			// static accessor, invoked through a null reference
			((PersonalContactSettingActivity.ClearCacheTask) null).getActivity(this.recordTask).showToast(R.string.clear_msg_record_end);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
