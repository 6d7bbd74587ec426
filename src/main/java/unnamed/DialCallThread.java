/*
 * Worker for the prefixed dial path. It dials the prepared address with the flag false and logs
 * any exception. In every case it then posts a DialDoneThread to the UI thread, so the wait
 * indicator that DialPrefixThread showed is hidden.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.sip.ui.AddressText;

final class DialCallThread extends Thread {
    private final AddressText addressText;
    final DialPrefixThread parent;

    DialCallThread(DialPrefixThread dialPrefixThread, AddressText text) {
        this.parent = dialPrefixThread;
        this.addressText = text;
    }

    @Override
    public final void run() {
        try {
            CallManager.getDialer().dialAddress(this.addressText, false);
        } catch (Exception e) {
            Log.e("com.ralreno.rhtx", e.getMessage(), e);
        } finally {
            ((BaseActivity) this.parent.dialogHelper.context).runOnUiThread(new DialDoneThread(this));
        }
    }
}
