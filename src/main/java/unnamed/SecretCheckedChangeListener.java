/*
 * Ties the agreement checkbox in SecretActivity to its accept button. Checking the box enables the
 * button and unchecking it disables the button, and each direction reports its own stats event.
 */
package unnamed;

import android.widget.CompoundButton;

import com.ralreno.oncon.activity.SecretActivity;

public final class SecretCheckedChangeListener implements
		CompoundButton.OnCheckedChangeListener {
	private SecretActivity activity;

	public SecretCheckedChangeListener(
			SecretActivity secretActivity) {
		this.activity = secretActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			// The application context is passed for reporting rather than the activity, and both
			// extra arguments are null.
			StatsReporter.onEvent(activity.getApplicationContext(), EventIds.AGREEMENT_CHECKED, null,
					null);
			activity.acceptButton.setEnabled(true);
		} else {
			StatsReporter.onEvent(activity.getApplicationContext(), EventIds.AGREEMENT_UNCHECKED, null,
					null);
			activity.acceptButton.setEnabled(false);
		}
	}

}
