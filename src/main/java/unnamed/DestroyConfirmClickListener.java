/*
 * Dialog button handler for the destroy confirmation. It closes the activity's exit dialog, shows
 * a loading progress, then starts a background thread that destroys the group in one step.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

public final class DestroyConfirmClickListener implements DialogInterface.OnClickListener {
	/**
	 * Package-visible so OneKeyDestroyThread can reach the activity through this listener.
	 */
	IMGroupSettingActivity activity;
	
	public DestroyConfirmClickListener(final IMGroupSettingActivity activity2) {
		this.activity = activity2;
	}

	public final void onClick(final DialogInterface dialogInterface, int whichButton) {
		IMGroupSettingActivity.getExitDialog(this.activity).dismiss();
		
		this.activity.showProgress(R.string.loading, true);

		new OneKeyDestroyThread(this).start();
	}
}
