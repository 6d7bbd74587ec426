/*
 * Runs one tick of the snap image countdown in SnapImageShowActivity, with the static secondTime
 * as the seconds left. Each message shows the value as a 0M:SS label and then decrements it. At
 * zero or below, it cancels the timer, sends message 3 to the message handler, and finishes with
 * RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.activity.SnapImageShowActivity;

public final class SnapCountdownHandler extends Handler {
	private SnapImageShowActivity activity;

	public SnapCountdownHandler(SnapImageShowActivity snapImageShowActivity) {
		this.activity = snapImageShowActivity;
	}

	@Override
	public final void handleMessage(android.os.Message msg) {
		// Minutes are always reset to 0, so only secondTime changes the label.
		SnapImageShowActivity.firstTime = 0;// ----M:00;S:XX
		if (SnapImageShowActivity.secondTime <= 0) {// ----M:00;S:00
			activity.timeView.setText("Time out !");
			// The timer is nulled after cancel so no later tick reuses it; the timer task
			// reference is dropped as well.
			if (activity.timer != null) {
				activity.timer.cancel();
				activity.timer = null;
			}
			if (activity.timerTask != null) {
				activity.timerTask = null;
			}
			SnapImageShowActivity.getMessageHandler(activity).sendEmptyMessage(3);
			// 返回到列表，同时把当前图片已阅读信息回传列表
			Intent intent = new Intent();
			intent.putExtra("secondtime", 0);
			// The result carries secondtime 0 and this image's position back to the caller.
			intent.putExtra("position", SnapImageShowActivity.getPosition(activity));
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} else {
			// Pads one-digit seconds, so secondTime 7 shows 00:07 and 12 shows 00:12.
			if (SnapImageShowActivity.secondTime >= 10) {
				activity.timeView.setText("0" + SnapImageShowActivity.firstTime + ":"
						+ SnapImageShowActivity.secondTime);
			} else {
				activity.timeView.setText("0" + SnapImageShowActivity.firstTime + ":0"
						+ SnapImageShowActivity.secondTime);
			}
			SnapImageShowActivity.secondTime--;
		}
	};
}
