/*
 * Switches SnapPicImageActivity's controls between two button sets and refreshes the time setting
 * label, according to the message code this handler receives.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.SnapPicImageActivity;

public final class SnapPicStateHandler extends Handler {
	private SnapPicImageActivity activity;

	public SnapPicStateHandler(SnapPicImageActivity snapPicImageActivity) {
		this.activity = snapPicImageActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Case 1 shows the time setting and capture buttons and hides repeat and send.
		case 1:
			SnapPicImageActivity.getTimeSettingButton(activity).setVisibility(View.VISIBLE);
			SnapPicImageActivity.getCaptureButton(activity).setVisibility(View.VISIBLE);
			SnapPicImageActivity.getRepeatButton(activity).setVisibility(View.GONE);
			SnapPicImageActivity.getSendButton(activity).setVisibility(View.GONE);
			break;
		// Case 2 is the exact inverse of case 1.
		case 2:
			SnapPicImageActivity.getTimeSettingButton(activity).setVisibility(View.GONE);
			SnapPicImageActivity.getCaptureButton(activity).setVisibility(View.GONE);
			SnapPicImageActivity.getRepeatButton(activity).setVisibility(View.VISIBLE);
			SnapPicImageActivity.getSendButton(activity).setVisibility(View.VISIBLE);
			break;
		// 3 relabels the button as getTime followed by the time_setting string.
		case 3:
			// getTime is read when the message is handled, so setTime must run before message 3 is
			// sent, as SnapPicWheelConfirmListener does.
			SnapPicImageActivity.getTimeSettingButton(activity).setText(SnapPicImageActivity.getTime(activity) + activity.getResources().getString(R.string.time_setting));
			break;

		// Any other code is ignored.
		default:
			break;
		}
	}
}
