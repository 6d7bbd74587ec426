/* Stand-in for org.linphone.mediastream.video.capture.hwconf.AndroidCameraConfiguration of the Linphone media library: the device's cameras, read from android.hardware.Camera. */
package org.linphone.mediastream.video.capture.hwconf;

import android.hardware.Camera;

public final class AndroidCameraConfiguration {
	private AndroidCameraConfiguration() {
	}

	public static final class AndroidCamera {
		public final int id;
		public final boolean frontFacing;
		public final int orientation;

		AndroidCamera(int id, boolean frontFacing, int orientation) {
			this.id = id;
			this.frontFacing = frontFacing;
			this.orientation = orientation;
		}
	}

	public static AndroidCamera[] retrieveCameras() {
		int n = Camera.getNumberOfCameras();
		AndroidCamera[] cameras = new AndroidCamera[n];
		for (int i = 0; i < n; i++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(i, info);
			cameras[i] = new AndroidCamera(i, info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT, info.orientation);
		}
		return cameras;
	}
}
