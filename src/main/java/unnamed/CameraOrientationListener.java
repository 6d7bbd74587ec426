/*
 * Rounds the sensor's raw angle to the nearest right angle and pushes it to the camera view only
 * when it differs from the stored value, so the display orientation is recomputed once per
 * quadrant change.
 */
package unnamed;

import android.content.Context;
import android.view.OrientationEventListener;

import com.linj.camera.view.CameraView;

public final class CameraOrientationListener extends OrientationEventListener {
	private CameraView camera;

	public CameraOrientationListener(CameraView camera, Context context) {
		super(context);
		this.camera = camera;
	}

	@Override
	public final void onOrientationChanged(int orientation) {
		int o = 0; // 保持纵向时设为0
		// For example, 100 gives 90 and 330 gives 0; -1, which OrientationEventListener reports
		// when the device lies flat, falls to the final else and gives 0.
		if ((orientation >= 0 && orientation <= 45) || (orientation > 315))
			o = 0;
		else if ((orientation > 45 && orientation <= 135))
			o = 90;
		else if ((orientation > 135 && orientation <= 225))
			o = 180;
		else if ((orientation > 225 && orientation <= 315))
			o = 270;// 左横拍
		else
			o = 0;
		if (o != CameraView.getOrientation(camera)) {
			CameraView.setOrientation(camera, o);
			CameraView.updateDisplayOrientation(camera);
		}
	}
}
