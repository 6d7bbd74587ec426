/*
 * Forwards the camera's autofocus result to the container's focus indicator, calling
 * onFocusSuccess or onFocusFail depending on the outcome.
 */
package unnamed;

import android.hardware.Camera;

import com.linj.camera.view.CameraContainer;

public final class AutoFocusListener implements Camera.AutoFocusCallback {

	private CameraContainer container;

	public AutoFocusListener(CameraContainer instance) {

		container = instance;
	}

	@Override
	public final void onAutoFocus(boolean success, Camera camera) {

		if (success)
			CameraContainer.getFocusIndicator(container).onFocusSuccess();
		else
			CameraContainer.getFocusIndicator(container).onFocusFail();
	}
}
