/*
 * Posted to the UI thread when a prefixed dial ends, whether or not it succeeded, to hide the
 * activity's progress indicator.
 */
package unnamed;

import com.ralreno.oncon.activity.BaseActivity;

final class DialDoneThread extends Thread {
    private DialCallThread parent;

    DialDoneThread(DialCallThread dialCallThread) {
        this.parent = dialCallThread;
    }

    @Override
    public final void run() {
        ((BaseActivity) this.parent.parent.dialogHelper.context).hideProgress();
    }
}
