/*
 * Runs when the send dialog is confirmed. It refreshes the data holder from the session, joins the
 * recipient tags into a comma-separated string, and calls MmsSender.submitVerify with that string,
 * the typed content and true.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.ralreno.mas.activity.SMSActivity;

public final class SmsSendConfirmListener implements
		DialogInterface.OnClickListener {
	private SMSActivity activity;

	public SmsSendConfirmListener(SMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SMSActivity.setDataHolder(activity, UserSession.getInstance());
		String acceptors = "";
		// Skips the first and last children of the receiver container. Each tag in between is
		// appended with a trailing comma, so tags A and B give "A,B,". With two or fewer children
		// the string stays empty.
		for (int k = 1; k < (SMSActivity.getReceiverContainer(activity)
				.getChildCount()) - 1; k++) {
			View view = SMSActivity.getReceiverContainer(activity)
					.getChildAt(k);
			if (view != null) {
				String info = view.getTag().toString();
				if (info != null)
					acceptors += info + ",";
			}
		}
		((MmsSender) SMSActivity.getEngine(activity)).submitVerify(acceptors,
				SMSActivity.getContentView(activity).getText().toString(),
				SMSActivity.getDataHolder(activity), true);
	}
}
