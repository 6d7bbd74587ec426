package unnamed;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.PersonalContactSettingActivity;

/**
 * Shows the toast saying the message list was cleared. Any exception is printed and never thrown
 * to the caller.
 */
public final class PersonalContactClearMsgListTask implements Runnable {

	private PersonalContactSettingActivity.ClearMessageTask clearTask;

	public PersonalContactClearMsgListTask(final PersonalContactSettingActivity.ClearMessageTask pClearTask) {
		this.clearTask = pClearTask;
	}

	@Override
	public final void run() {
		try {
			// static accessor, invoked through a null reference
			((PersonalContactSettingActivity.ClearMessageTask) null).getActivity(this.clearTask).showToast(R.string.clear_msg_list_end);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
