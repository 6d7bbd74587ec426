package unnamed;

import android.widget.Toast;

import com.ralreno.cqyd.R;
import com.ralreno.mas.activity.MMSActivity;

/**
 * MMS send result: "0" clears the picks and closes the editor, "1" reports the failure.
 */
public final class MmsSendResultListener implements MmsSender.ResultListener {
	private MMSActivity activity;

	public MmsSendResultListener(MMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(String result) {
		if ("0".equals(result)) {
			Toast.makeText(this.activity, this.activity.getString(R.string.mas_sms_send_success), Toast.LENGTH_SHORT).show();
			PickedContacts.getInstance().clear();
			this.activity.finish();
		} else if ("1".equals(result)) {
			Toast.makeText(this.activity, this.activity.getString(R.string.mas_sms_send_fail), Toast.LENGTH_SHORT).show();
		}
	}
}
