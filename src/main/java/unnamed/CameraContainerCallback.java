/*
 * Clears the activity's recording flag when the camera container reports that a recording has
 * finished.
 */
package unnamed;

import com.linj.camera.view.CameraContainer;
import com.ralreno.camera.CameraIMActivity;

public final class CameraContainerCallback
		implements CameraContainer.RecordCallback {
	private CameraIMActivity activity;

	public CameraContainerCallback(CameraIMActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRecordFinish() {
		CameraIMActivity.setRecording(activity, false);
	}
}
