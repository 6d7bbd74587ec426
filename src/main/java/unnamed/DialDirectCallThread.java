/*
 * Worker for the direct dial path. It hands the unchanged address to the dialer with the flag
 * false and logs any failure. Its finally block always queues DialDirectDoneThread on the UI
 * thread, which removes the wait indicator.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.sip.ui.AddressText;

final class DialDirectCallThread extends Thread {
    private final AddressText addressText;
    final DialDirectThread parent;

    DialDirectCallThread(DialDirectThread dialDirectThread, AddressText text) {
        this.parent = dialDirectThread;
        this.addressText = text;
    }

    @Override
    public final void run() {
        try {
            CallManager.getDialer().dialAddress(this.addressText, false);
        } catch (Exception e) {
            Log.e("com.ralreno.rhtx", e.getMessage(), e);
        } finally {
            ((BaseActivity) this.parent.dialogHelper.context).runOnUiThread(new DialDirectDoneThread(this));
        }
    }
}
