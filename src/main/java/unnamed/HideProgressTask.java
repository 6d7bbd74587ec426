package unnamed;

import android.view.View;

import com.linj.camera.view.CameraContainer;
import com.ralreno.oncon.activity.BaseActivity;

final class HideProgressTask extends Thread {
    private SipDialThread dialThread;

    private RecordSeekBarListener owner;

    HideProgressTask(SipDialThread dialThread) {
        this.dialThread = dialThread;
    }

    /**
     * Hides the tip view. RecordSeekBarListener posts it 2 seconds after the latest change.
     */
    HideProgressTask(RecordSeekBarListener instance) {

        owner = instance;
    }

    /**
     * In this code it is only passed to runOnUiThread or posted to a handler, never started as a thread.
     */
    public final void run() {
        if (owner != null) {
            CameraContainer.getTipView(owner.container).setVisibility(View.GONE);
            return;
        }
        ((BaseActivity) dialThread.callThread.helper.context).hideProgress();
    }
};
