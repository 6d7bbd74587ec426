/*
 * Drives press-and-hold video recording on the camera activity. Pressing down stores the touch
 * point, prepares a recording, takes the session state as the recording flag and installs a
 * callback that clears that flag when recording ends. Moving switches between the cancel and
 * recording tips. After a half-second pause, release cancels, rejects a short clip or leaves
 * recording running.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.ralreno.camera.CameraIMActivity;

public final class CameraTouchListener
		implements android.view.View.OnTouchListener {
	CameraIMActivity activity;

	public CameraTouchListener(CameraIMActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.touchDownX = event.getX();
			// touchDownX and touchUpX receive the press's x and y.
			activity.touchUpX = event.getY();
			CameraIMActivity.getCameraContainer(activity)
					.prepareRecord(0);

			CameraIMActivity.setRecording(activity,
					CameraIMActivity.getCameraContainer(activity).getRecordSession());
			CameraIMActivity.getCameraContainer(activity).showRecordingTip();
			CameraIMActivity.getCameraContainer(activity).setRecordCallback(
					new CameraTouchCallback(this));

		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Only the y values are compared: screen y grows downward, so pressing at y 500 and
			// moving to 420 gives 80, which is over 70 and shows the cancel tip.
			activity.touchDownY = event.getX();
			activity.touchUpY = event.getY();
			// 上滑超过70像素时提示取消
			if (activity.touchUpX
					- activity.touchUpY > 70) {
				CameraIMActivity.getCameraContainer(activity)
						.showCancelTip();
			} else {
				CameraIMActivity.getCameraContainer(activity).showRecordingTip();
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {

			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// A visible cancel tip at release stops and resets the recording; otherwise a
			// recordTime under 2 sends code 4 for the short-recording toast before stopping, and a
			// longer one only clears the flag.
			if (CameraIMActivity.getCameraContainer(activity)
					.cancelTipView != null
					&& CameraIMActivity.getCameraContainer(activity)
							.cancelTipView
							.getVisibility() == View.VISIBLE) {
				CameraIMActivity.getCameraContainer(activity).stopRecord();
				CameraIMActivity.getCameraContainer(activity).resetRecordView();
			} else if (CameraIMActivity.getCameraContainer(activity)
					.recordTime < 2) {
				activity.cameraHandler
						.sendEmptyMessage(4);
				CameraIMActivity.getCameraContainer(activity).stopRecord();
				CameraIMActivity.getCameraContainer(activity).resetRecordView();
			} else {
				CameraIMActivity.setRecording(activity, false);
			}

		}
		return true;
	}

}
