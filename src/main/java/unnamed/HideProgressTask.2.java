/*
 * Hides the container's tip view. RecordSeekBarListener posts it two seconds after the latest zoom
 * change, and it reaches the container through that listener's package-private field.
 */
package unnamed;

import android.view.View;

import com.linj.camera.view.CameraContainer;

final class HideProgressTask implements Runnable {

    private RecordSeekBarListener owner;

    HideProgressTask(RecordSeekBarListener instance) {

        owner = instance;
    }

    @Override
    public final void run() {

        CameraContainer.getTipView(owner.container).setVisibility(View.GONE);
    }
}
