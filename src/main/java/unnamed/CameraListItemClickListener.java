/*
 * Switches to the camera layout when the first list item is tapped, by sending code 1 to the
 * activity's camera handler; any other position, or a null view, does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.camera.CameraIMActivity;

public final class CameraListItemClickListener implements AdapterView.OnItemClickListener {
	private CameraIMActivity activity;

	public CameraListItemClickListener(CameraIMActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (view != null && position == 0) {

			activity.cameraHandler.sendEmptyMessage(1);
		}
	}

}
