/*
 * UI-thread step that closes a force dial. It follows the parent chain back to the activity and
 * hides its progress indicator.
 */
package unnamed;

import com.ralreno.oncon.activity.BaseActivity;

final class DialForceDoneThread extends Thread {
    private DialForceCallThread parent;

    DialForceDoneThread(DialForceCallThread dialForceCallThread) {
        this.parent = dialForceCallThread;
    }

    @Override
    public final void run() {
        ((BaseActivity) this.parent.parent.dialogHelper.context).hideProgress();
    }
}
