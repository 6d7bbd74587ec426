/*
 * Handles a choice dialog in SelfInfoActivity by calling updateUserInfo with an empty second
 * argument.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.SelfInfoActivity;

public final class SelfInfoGenderDialogListener implements
		DialogInterface.OnClickListener {
	private SelfInfoActivity activity;

	public SelfInfoGenderDialogListener(
			SelfInfoActivity selfInfoActivity) {
		this.activity = selfInfoActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Index 0 sends "1"; every other index, including 1, sends "2".
		if (which == 0) {
			SelfInfoActivity.updateUserInfo(activity, "1", "");
		} else {
			SelfInfoActivity.updateUserInfo(activity, "2", "");
		}
	}
}
