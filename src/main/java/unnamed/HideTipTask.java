/*
 * Runnable that hides the tip view of the container reached through the given
 * CameraContainer.ViewOwner when run.
 */
package unnamed;

import android.view.View;

import com.linj.camera.view.CameraContainer;

public final class HideTipTask implements Runnable {

	private CameraContainer.ViewOwner owner;

	public HideTipTask(CameraContainer.ViewOwner instance) {

		owner = instance;
	}

	@Override
	public final void run() {

		CameraContainer.getTipView(CameraContainer.ViewOwner.getContainer(owner)).setVisibility(View.GONE);
	}
}
