/*
 * Dispatches integer codes to the camera activity on the looper of the thread that created the
 * handler. Code 0 shows the album and hides the camera, and 1 does the reverse. Code 2 toasts the
 * limit message filled with the activity's mode, 3 reloads the album's .jpg files, and 4 toasts
 * the too-short recording notice. Other codes are ignored; this package's list click and touch
 * listeners send 1 and 4.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralreno.camera.CameraIMActivity;
import com.ralreno.cqyd.R;

public final class CameraIMHandler extends Handler {
	private CameraIMActivity activity;

	public CameraIMHandler(CameraIMActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {

		case 0:
			CameraIMActivity.getCameraLayout(activity).setVisibility(View.GONE);
			CameraIMActivity.getAlbumLayout(activity).setVisibility(View.VISIBLE);

			break;
		case 1:
			CameraIMActivity.getCameraLayout(activity).setVisibility(View.VISIBLE);
			CameraIMActivity.getAlbumLayout(activity).setVisibility(View.GONE);

			break;
		case 2:
			String msgFormat = activity.getResources().getString(
					R.string.fc_message_limit_num);
			String text = String.format(msgFormat,
					CameraIMActivity.getMode(activity));
			activity.showToast(text);
			break;
		case 3:
			activity.loadAlbum(CameraIMActivity.getFolder(activity),
					".jpg");
			break;
		case 4:
			activity.showToastRes(R.string.record_short);
			break;
		default:
			break;
		}
	}

}
