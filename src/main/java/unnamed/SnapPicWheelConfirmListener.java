/*
 * Confirms the wheel picker in SnapPicImageActivity. It stores the time option at the wheel's
 * current index, then sends message 3 to the activity handler to refresh the label.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.SnapPicImageActivity;
import com.ralreno.oncon.widget.WheelView;

public final class SnapPicWheelConfirmListener implements
		DialogInterface.OnClickListener {
	private SnapPicImageActivity activity;
	private final WheelView wheel;

	public SnapPicWheelConfirmListener(SnapPicImageActivity snapPicImageActivity,
			WheelView wheel) {
		this.activity = snapPicImageActivity;
		this.wheel = wheel;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The wheel index is used directly as an array index, so the wheel must offer no more
		// items than the options array holds.
		SnapPicImageActivity.setTime(activity, SnapPicImageActivity.getTimeOptions(activity)[wheel
				.getCurrentItem()]);
		activity.handler.sendEmptyMessage(3);
	}

}
