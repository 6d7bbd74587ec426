/*
 * Clears the recording flag on the touch listener's activity when the camera container reports a
 * finished recording.
 */
package unnamed;

import com.linj.camera.view.CameraContainer;
import com.ralreno.camera.CameraIMActivity;

final class CameraTouchCallback
	implements CameraContainer.RecordCallback {
	private CameraTouchListener owner;

	CameraTouchCallback(CameraTouchListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onRecordFinish() {
		CameraIMActivity.setRecording(owner.activity, false);
	}
}
