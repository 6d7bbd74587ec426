/*
 * Worker thread that places the SIP call to the prepared address through CallManager; failures are
 * logged, and the finally block posts a HideProgressTask to the UI thread so the wait dialog
 * closes either way.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.sip.ui.AddressText;

/**
 * 拨号runnable
 *
 */
final class SipDialThread extends Thread {
    private final AddressText address;
    final SipCallThread callThread;

    SipDialThread(SipCallThread callThread, AddressText address) {
        this.callThread = callThread;
        this.address = address;
    }

    public final void run() {
        try {
            CallManager.getInstance().startCall(address, false);
        } catch (Exception e) {
            Log.e("com.ralreno.rhtx", e.getMessage(), e);
        } finally {
            ((BaseActivity) callThread.helper.context).runOnUiThread(new HideProgressTask(this));
        }
    }
}
