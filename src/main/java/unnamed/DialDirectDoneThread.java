/*
 * Posted to the UI thread when a direct dial ends, whether it succeeded or failed. It reaches the
 * activity through the parent chain and hides its progress indicator.
 */
package unnamed;

import com.ralreno.oncon.activity.BaseActivity;

final class DialDirectDoneThread extends Thread {
    private DialDirectCallThread parent;

    DialDirectDoneThread(DialDirectCallThread dialDirectCallThread) {
        this.parent = dialDirectCallThread;
    }

    @Override
    public final void run() {
        ((BaseActivity) this.parent.parent.dialogHelper.context).hideProgress();
    }
}
