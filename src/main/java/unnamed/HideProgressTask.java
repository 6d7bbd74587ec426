package unnamed;

import com.ralreno.oncon.activity.BaseActivity;

final class HideProgressTask extends Thread {
    private SipDialThread op;

    HideProgressTask(SipDialThread op) {
        this.op = op;
    }

    /**
     * In this code it is only passed to runOnUiThread, never started as a thread.
     */
    public final void run() {
        ((BaseActivity) op.op.view.context).hideProgress();
    }
};
